/*
 * ORMLite-mapped row in table examination_notification holding one reminder time for one
 * examination. The examination is referenced by its plain int id in column examination, not by a
 * foreign object. The column-name constants are shared with the DAO's query and delete builders.
 */
package com.ixravo.tabi.doctor.examination.model;

import com.ixravo.tabi.doctor.examination.dao.ExaminationNotificationDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(daoClass = ExaminationNotificationDaoImpl.class, tableName = "examination_notification")
public class ExaminationNotification {

	public static final String COLUMN_ID = "id";
	public static final String COLUMN_NOTIFICATION_DATE = "notification_date";
	public static final String COLUMN_EXAMINATION_ID = "examination";

	/**
	 * Assigned by the database on insert and left at Java's default 0 on a new object. The
	 * receiver uses it as the alarm request code and the intent extra.
	 */
	@DatabaseField(columnName = COLUMN_ID, generatedId = true)
	private int id;

	@DatabaseField(columnName = COLUMN_NOTIFICATION_DATE)
	private Date notificationDate;

	@DatabaseField(columnName = COLUMN_EXAMINATION_ID)
	private int examinationId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Date getNotificationDate() {
		return notificationDate;
	}

	public void setNotificationDate(Date notificationDate) {
		this.notificationDate = notificationDate;
	}

	public int getExaminationId() {
		return examinationId;
	}

	public void setExaminationId(int examinationId) {
		this.examinationId = examinationId;
	}
}
