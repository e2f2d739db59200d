/*
 * A plain holder with one list per table, filled through the setters and read back through the
 * getters. Each list is stored and returned as the same reference it was given, not a copy, and
 * stays null until its setter runs. A caller reading a backup whose setters were never called gets
 * null rather than an empty list.
 */
package com.ixravo.tabi.backup.model;

import com.ixravo.tabi.doctor.examination.model.Examination;
import com.ixravo.tabi.doctor.examination.model.ExaminationNotification;
import com.ixravo.tabi.event.log.model.EventLog;
import com.ixravo.tabi.event.log.model.EventLogBackup;

import java.util.List;

/**
 * The rows of the four database tables.
 */
public class DatabaseBackup {

	private List<EventLog> eventLogs;

	private List<EventLogBackup> eventLogBackups;

	/**
	 * Examination ids take part in the backup, because the examination notification rows in the
	 * next list refer to them.
	 */
	private List<Examination> examinations;

	private List<ExaminationNotification> examinationNotifications;

	public List<EventLog> getEventLogs() {
		return eventLogs;
	}

	public void setEventLogs(List<EventLog> eventLogs) {
		this.eventLogs = eventLogs;
	}

	public List<EventLogBackup> getEventLogBackups() {
		return eventLogBackups;
	}

	public void setEventLogBackups(List<EventLogBackup> eventLogBackups) {
		this.eventLogBackups = eventLogBackups;
	}

	public List<Examination> getExaminations() {
		return examinations;
	}

	public void setExaminations(List<Examination> examinations) {
		this.examinations = examinations;
	}

	public List<ExaminationNotification> getExaminationNotifications() {
		return examinationNotifications;
	}

	public void setExaminationNotifications(List<ExaminationNotification> examinationNotifications) {
		this.examinationNotifications = examinationNotifications;
	}

}
