/*
 * Sets alarms for examination notifications stored in the database, through
 * ExaminationNotificationReceiver. schedule and cancel each get a DatabaseHelper, wrap any
 * SQLException in a RuntimeException and release the helper in finally, so every getHelper is
 * paired with a releaseHelper. schedule sets an alarm at its own date for each notification the
 * DAO returns for today. When asked, it first handles missed notifications: it keeps one per
 * examination, fires it now, and deletes the rest. cancel removes the alarms of every notification
 * tied to one examination.
 */
package com.ixravo.tabi.doctor.examination;

import android.content.Context;

import com.ixravo.tabi.database.DatabaseHelper;
import com.ixravo.tabi.database.util.DatabaseHelperUtil;
import com.ixravo.tabi.doctor.examination.dao.ExaminationDao;
import com.ixravo.tabi.doctor.examination.dao.ExaminationNotificationDao;
import com.ixravo.tabi.doctor.examination.model.Examination;
import com.ixravo.tabi.doctor.examination.model.ExaminationNotification;
import com.ixravo.tabi.doctor.examination.receiver.ExaminationNotificationReceiver;

import de.akquinet.android.androlog.Log;

import java.sql.SQLException;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExaminationNotificationScheduler {
	private Context context;

	public ExaminationNotificationScheduler(Context context) {
		this.context = context;
	}

	/**
	 * When rescheduleMissed is true, a missed-notification pass runs before the pass for today.
	 */
	public void schedule(boolean rescheduleMissed) {
		Log.d("Scheduling examination notifications [reschedule missed notifications: " + rescheduleMissed + "]");

		DatabaseHelper dbHelper = DatabaseHelperUtil.getHelper(context);
		try {
			ExaminationNotificationDao notifDao = dbHelper.getExaminationNotificationDao();
			ExaminationDao examDao = dbHelper.getExaminationDao();
			onRun(examDao, notifDao, rescheduleMissed);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			DatabaseHelperUtil.releaseHelper(context);
		}
	}

	public void schedule() {
		schedule(false);
	}

	private void onRun(ExaminationDao examDao, ExaminationNotificationDao notifDao, boolean rescheduleMissed) throws SQLException {
		if (rescheduleMissed) {
			scheduleMissed(examDao, notifDao);
		}

		List<ExaminationNotification> todayNotifs = notifDao.getNotificationsForToday();
		for (ExaminationNotification notif : todayNotifs) {
			scheduleNotification(notif, notif.getNotificationDate());
		}
	}

	private void scheduleMissed(ExaminationDao examDao, ExaminationNotificationDao notifDao) throws SQLException {
		List<ExaminationNotification> missedNotifs = notifDao.getMissedNotifications();
		// Tracks the examinations that already got a missed alarm, since Set.add returns false for
		// a repeated id. For example, missed notifications for examinations 5, 5 and 7, in DAO
		// order, give alarms for the first 5 and for 7, and the second 5 is deleted.
		Set<Integer> examinationIds = new HashSet<Integer>();
		for (ExaminationNotification notif : missedNotifs) {
			// The examination is loaded to take its id as the key for the set.
			Examination exam = examDao.queryForId(notif.getExaminationId());
			if (!examinationIds.add(exam.getId())) {
				// Only the first missed notification of an examination is kept; the others are deleted
				notifDao.delete(notif);
				continue;
			}

			scheduleNotification(notif, new Date()); // Schedule Missed notifications for now
		}
	}

	private void scheduleNotification(ExaminationNotification notif, Date notificationDate) {
		ExaminationNotificationReceiver.setAlarm(context, notif, notificationDate);
	}

	public void cancel(Examination examination) {
		DatabaseHelper dbHelper = DatabaseHelperUtil.getHelper(context);
		try {
			ExaminationNotificationDao notifDao = dbHelper.getExaminationNotificationDao();
			dbHelper.getExaminationDao();
			// Finds the notifications whose examination id column equals this examination's id and
			// cancels each alarm; the rows stay in the database.
			List<ExaminationNotification> notifications = notifDao.queryBuilder().where().eq(ExaminationNotification.COLUMN_EXAMINATION_ID, examination.getId()).query();
			for (ExaminationNotification notif : notifications) {
				ExaminationNotificationReceiver.cancelAlarm(context, notif);
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			DatabaseHelperUtil.releaseHelper(context);
		}
	}
}
