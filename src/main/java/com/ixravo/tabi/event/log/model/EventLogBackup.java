package com.ixravo.tabi.event.log.model;

import com.j256.ormlite.table.DatabaseTable;

/**
 * Stores a copy of an event log's data in a separate table.
 */
@DatabaseTable(tableName = "event_log_backup")
public class EventLogBackup extends EventLog {

	/**
	 * Copies everything except id, which the backup table generates, and always clears the display
	 * warning.
	 */
	public static EventLogBackup fromEventLog(EventLog eventLog) {
		EventLogBackup backup = new EventLogBackup();
		backup.setCategory(eventLog.getCategory());
		backup.setDate(eventLog.getDate());
		backup.setDisplayWarning(false);
		backup.setNote(eventLog.getNote());
		backup.setType(eventLog.getType());
		
		return backup;
	}
	
}
