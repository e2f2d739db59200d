/*
 * Schedules and cancels reminder alarms and turns a fired alarm into an on-screen dialog. setAlarm
 * and cancelAlarm build the same broadcast PendingIntent keyed by the notification's id, so a
 * cancel matches the alarm set for that row. When the alarm fires, onReceive reads the id back
 * from the extra and opens the notification dialog, but only once the setup wizard is finished.
 */
package com.ixravo.tabi.doctor.examination.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixravo.tabi.doctor.examination.model.ExaminationNotification;
import com.ixravo.tabi.doctor.examination.ui.ExaminationNotificationDialog;
import com.ixravo.tabi.settings.Settings;

import de.akquinet.android.androlog.Log;

import java.util.Date;

public class ExaminationNotificationReceiver extends BroadcastReceiver {

	public static final String EXTRA_NOTIFICATION_ID = "extra_notificationId";
	/**
	 * Default returned when the extra is absent; both onReceive and the notification dialog reject
	 * it.
	 */
	public static final int ILLEGAL_NOTIFICATION_ID = -1;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.init(context);
		Log.d("ExaminationNotificationReceiver.onReceive");

		Settings settings = new Settings(context);
		if (settings.isWizardFinished()) {

			int notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, ILLEGAL_NOTIFICATION_ID);
			if (ILLEGAL_NOTIFICATION_ID == notificationId) {
				// A broadcast without an id throws here, so no dialog is opened.
				throw new IllegalArgumentException("Invalid notification id " + notificationId);
			}

			Intent dialogIntent = new Intent(context, ExaminationNotificationDialog.class);
			dialogIntent.putExtra(EXTRA_NOTIFICATION_ID, notificationId);
			// A receiver context has no activity task, so starting an activity from it needs
			// FLAG_ACTIVITY_NEW_TASK.
			dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(dialogIntent);
		} else {
			Log.d("App not configured, exiting");
		}
	}

	public static void setAlarm(Context context, ExaminationNotification notif, Date notificationDate) {
		Log.d(String.format("Set Examination Notification alarm at: %s [id=%d]", notificationDate.toString(),
				notif.getId()));

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pi = getPendingIntent(context, notif);
		// RTC_WAKEUP takes wall-clock milliseconds and wakes the device. The time comes from the
		// notificationDate argument, not from the notification object.
		am.set(AlarmManager.RTC_WAKEUP, notificationDate.getTime(), pi);
	}

	public static void cancelAlarm(Context context, ExaminationNotification notif) {
		Log.d(String.format("Cancel Examination Notification alarm [id=%d]", notif.getId()));
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pi = getPendingIntent(context, notif);
		am.cancel(pi);
	}

	private static PendingIntent getPendingIntent(Context context, ExaminationNotification notif) {
		Intent intent = new Intent(context, ExaminationNotificationReceiver.class);
		int id = notif.getId();
		intent.putExtra(ExaminationNotificationReceiver.EXTRA_NOTIFICATION_ID, id);
		// The id doubles as the request code, giving each notification its own PendingIntent.
		// FLAG_CANCEL_CURRENT drops any existing one for the same id and creates a new one
		// carrying the current extra.
		return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
	}

}
