/*
 * Implements the examination DAO on ORMLite's BaseDaoImpl. Each combined method writes the
 * examination row and hands the notification rows to the supplied notification DAO. It returns the
 * row count from the examination write only.
 */
package com.ixravo.tabi.doctor.examination.dao;

import com.ixravo.tabi.doctor.examination.model.Examination;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

public class ExaminationDaoImpl extends BaseDaoImpl<Examination, Integer> implements ExaminationDao {

	public ExaminationDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<Examination> tableConfig)
			throws SQLException {
		super(connectionSource, tableConfig);
	}

	@Override
	public int createWithNotifications(ExaminationNotificationDao notifDao, Examination data) throws SQLException {
		// The examination is written first, so the notifications built next can read its id from
		// data.
		int count = this.create(data);
		notifDao.createNotifications(data);
		return count;
	}

	@Override
	public int updateWithNotifications(ExaminationNotificationDao notifDao, Examination data) throws SQLException {
		int count = this.update(data);
		notifDao.updateNotifications(data);
		return count;
	}

	@Override
	public int deleteWithNotifications(ExaminationNotificationDao notifDao, Examination data) throws SQLException {
		// Notifications are removed before the examination row, and the returned count covers only
		// the examination delete.
		notifDao.deleteNotifications(data);
		return this.delete(data);
	}
}
