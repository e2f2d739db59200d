/*
 * Stores and queries reminder rows for examinations. Each examination gets one row per configured
 * delay, timed that many milliseconds before the examination and kept only if that time is still
 * in the future. Updating an examination deletes all its rows and rebuilds them. The two queries
 * split rows at the current instant: rows strictly before now are missed, and rows from now until
 * the next local midnight are today's.
 */
package com.ixravo.tabi.doctor.examination.dao;

import com.ixravo.tabi.Config;
import com.ixravo.tabi.doctor.examination.model.Examination;
import com.ixravo.tabi.doctor.examination.model.ExaminationNotification;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import org.joda.time.DateMidnight;
import org.joda.time.DateTime;

public class ExaminationNotificationDaoImpl extends BaseDaoImpl<ExaminationNotification, Integer> implements
		ExaminationNotificationDao {

	/**
	 * Milliseconds before an examination when notification should be sent
	 */
	private final int[] notificationDelays;

	public ExaminationNotificationDaoImpl(ConnectionSource connectionSource,
			DatabaseTableConfig<ExaminationNotification> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
		// Read once at construction; every createNotifications call iterates this same array.
		notificationDelays = Config.getExaminationNotificationDelays();
	}

	@Override
	public void createNotifications(Examination data) throws SQLException {
		long examinationTime = data.getDate().getTime();
		for (int delay : notificationDelays) {
			ExaminationNotification notif = new ExaminationNotification();
			notif.setExaminationId(data.getId());
			// Example: an examination at 16:00 with a delay of 3600000 ms gives a notification at
			// 15:00. Because the delay is an int, one offset can reach at most 2147483647 ms,
			// about 24.8 days.
			Date notifDate = new Date(examinationTime - delay);
			boolean futureNotification = new DateTime(notifDate).isAfter(new DateTime());
			// Past times are skipped, so an examination saved shortly before it starts can get
			// fewer rows than there are delays, or none.
			if (futureNotification) {
				notif.setNotificationDate(notifDate);
				this.create(notif);
			}
		}
	}

	@Override
	public void updateNotifications(Examination data) throws SQLException {
		// Delete-then-create replaces every row of the examination, including ones not yet shown,
		// with a fresh set computed from the current date.
		deleteNotifications(data);
		createNotifications(data);
	}

	@Override
	public void deleteNotifications(Examination data) throws SQLException {
		DeleteBuilder<ExaminationNotification, Integer> deleteBuilder = deleteBuilder();
		deleteBuilder.where().eq(ExaminationNotification.COLUMN_EXAMINATION_ID, data.getId());
		deleteBuilder.delete();
	}

	@Override
	public List<ExaminationNotification> getMissedNotifications() throws SQLException {
		QueryBuilder<ExaminationNotification, Integer> qb = queryBuilder();
		Date ceil = new Date();
		// Strictly before now; a row exactly at this instant falls into today's query instead.
		qb.where().lt(ExaminationNotification.COLUMN_NOTIFICATION_DATE, ceil);
		return qb.query();
	}

	@Override
	public List<ExaminationNotification> getNotificationsForToday() throws SQLException {
		QueryBuilder<ExaminationNotification, Integer> qb = queryBuilder();
		// DateMidnight is the start of the current day in the default zone, so plusDays(1) is the
		// next midnight, used as an exclusive upper bound.
		DateMidnight today = new DateMidnight();
		Date floor = new Date();
		Date ceil = today.plusDays(1).toDate();
		qb.where().ge(ExaminationNotification.COLUMN_NOTIFICATION_DATE, floor).and()
				.lt(ExaminationNotification.COLUMN_NOTIFICATION_DATE, ceil);
		return qb.query();
	}
}
