/*
 * Declares the ORMLite DAO for examination notification rows, keyed by Integer id. It creates,
 * replaces and deletes all rows of one examination, and has two time-based queries: reminders
 * still due today and reminders already past.
 */
package com.ixravo.tabi.doctor.examination.dao;

import com.ixravo.tabi.doctor.examination.model.Examination;
import com.ixravo.tabi.doctor.examination.model.ExaminationNotification;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public interface ExaminationNotificationDao extends Dao<ExaminationNotification, Integer> {

	void createNotifications(Examination examination) throws SQLException;

	void updateNotifications(Examination examination) throws SQLException;

	void deleteNotifications(Examination examination) throws SQLException;

	List<ExaminationNotification> getNotificationsForToday() throws SQLException;

	List<ExaminationNotification> getMissedNotifications() throws SQLException;

}
