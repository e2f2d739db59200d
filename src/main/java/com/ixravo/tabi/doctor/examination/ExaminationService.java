/*
 * Wraps examination create, update and delete so that the database rows and the notification
 * alarms stay in step. It takes both DAOs once from the given DatabaseHelper, wrapping
 * SQLException in a RuntimeException. Its scheduler gets and releases its own helper on each call.
 */
package com.ixravo.tabi.doctor.examination;

import android.content.Context;

import com.ixravo.tabi.database.DatabaseHelper;
import com.ixravo.tabi.doctor.examination.dao.ExaminationDao;
import com.ixravo.tabi.doctor.examination.dao.ExaminationNotificationDao;
import com.ixravo.tabi.doctor.examination.model.Examination;

import java.sql.SQLException;

public class ExaminationService {
	private Context context;
	private ExaminationDao examDao;
	private ExaminationNotificationDao notifDao;
	private ExaminationNotificationScheduler scheduler;
	private DatabaseHelper databaseHelper;

	public ExaminationService(Context context, DatabaseHelper databaseHelper) {
		this.context = context;
		this.databaseHelper = databaseHelper;

		try {
			this.examDao = databaseHelper.getExaminationDao();
			this.notifDao = databaseHelper.getExaminationNotificationDao();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}

		this.scheduler = new ExaminationNotificationScheduler(this.context);
	}

	public void createExamination(Examination examination) throws SQLException {
		examDao.createWithNotifications(notifDao, examination);
		// schedule() with no argument sets only today's alarms and does not reschedule missed
		// ones.
		scheduler.schedule();
	}

	public void updateExamination(Examination examination) throws SQLException {
		// Alarms are cancelled before the update, while the stored notifications still belong to
		// the old examination. A fresh schedule then sets alarms from the updated rows.
		scheduler.cancel(examination);
		examDao.updateWithNotifications(notifDao, examination);
		scheduler.schedule();
	}

	public void deleteExamination(Examination examination) throws SQLException {
		// Cancel must come before the delete, because cancel finds the notifications by the
		// examination id.
		scheduler.cancel(examination);
		examDao.deleteWithNotifications(notifDao, examination);
	}

}
