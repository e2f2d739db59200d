/*
 * Maps one logged event to a row of the event_log table, and the annotation names EventLogDaoImpl
 * as the DAO ORMLite builds for it. The column name constants are shared with the DAO's query
 * builders, so a column is renamed in one place. Type and category sit in separate columns; the
 * DAO fills category from the type when it creates a row.
 */
package com.ixravo.tabi.event.log.model;

import com.ixravo.tabi.event.log.dao.EventLogDaoImpl;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName= "event_log", daoClass=EventLogDaoImpl.class)
public class EventLog {
	
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_TYPE = "type";
	public static final String COLUMN_CATEGORY = "category";
	public static final String COLUMN_MENSESNOTE_ID = "mensesnote_id";
	public static final String COLUMN_NOTE = "note";
	public static final String COLUMN_DATE = "date";
	public static final String COLUMN_DISPLAY_WARNING = "display_warning";
	
	/**
	 * Assigned by the database on insert; it stays 0 on an object that has not been created.
	 */
	@DatabaseField(columnName = COLUMN_ID, generatedId = true)
	private int id;
	@DatabaseField(columnName = COLUMN_TYPE)
	private EventType type;
	@DatabaseField(columnName = COLUMN_CATEGORY)
	private EventCategory category;
	/**
	 * Stored as epoch milliseconds, which is why the DAO's equality lookup on this column needs
	 * the exact instant.
	 */
	@DatabaseField(columnName = COLUMN_DATE, dataType = DataType.DATE_LONG)
	private Date date;
	@DatabaseField(columnName = COLUMN_DISPLAY_WARNING)
	private boolean displayWarning;
	@DatabaseField(columnName = COLUMN_NOTE)
	private String note;
	
	/**
	 * ORMLite needs this no-argument constructor to instantiate rows it reads.
	 */
	public EventLog() {
	}
	
	public EventLog(EventType type, EventCategory category, Date date) {
		this.type = type;
		this.category = category;
		this.date = date;
	}

	public EventType getType() {
		return type;
	}

	public void setType(EventType type) {
		this.type = type;
	}

	public EventCategory getCategory() {
		return category;
	}

	public void setCategory(EventCategory category) {
		this.category = category;
	}
	
	public int getId() {
		return id;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public boolean isDisplayWarning() {
		return displayWarning;
	}

	public void setDisplayWarning(boolean warning) {
		this.displayWarning = warning;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
