package com.ixravo.tabi.doctor.examination.model;

import com.ixravo.tabi.doctor.examination.dao.ExaminationDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * One doctor's appointment: when, where and a free note.
 */
@DatabaseTable(daoClass = ExaminationDaoImpl.class, tableName = "examination")
public class Examination {

	/**
	 * Set by the database on create; notification rows point at it. A restored row keeps the id
	 * it was backed up with, so those links hold.
	 */
	@DatabaseField(columnName = "id", generatedId = true, allowGeneratedIdInsert = true)
	private int id;

	@DatabaseField(columnName = "date")
	private Date date;

	@DatabaseField(columnName = "address")
	private String address;

	@DatabaseField(columnName = "note")
	private String note;

	public int getId() {
		return id;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
