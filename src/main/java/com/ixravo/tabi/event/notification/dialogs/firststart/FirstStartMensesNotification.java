/*
 * Handles a menses reminder exactly like MensesNotification, except that decrementPillCount() is
 * replaced with a debug log. The constructor passes every argument straight through to the parent,
 * so the database, callback and notification date are used unchanged. Only the pill count update
 * is skipped.
 */
package com.ixravo.tabi.event.notification.dialogs.firststart;

import android.content.Context;

import com.ixravo.tabi.database.DatabaseHelper;
import com.ixravo.tabi.event.EventHandlerCallback;
import com.ixravo.tabi.event.notification.dialogs.normal.MensesNotification;

import de.akquinet.android.androlog.Log;

import org.joda.time.DateMidnight;

/**
 * {@link MensesNotification} used in first start mode, where the pill count
 * is not decremented
 */
public class FirstStartMensesNotification extends MensesNotification {

	public FirstStartMensesNotification(Context context, DatabaseHelper databaseHelper,
			EventHandlerCallback eventHandlerCallback, DateMidnight notificationDate) {
		super(context, databaseHelper, eventHandlerCallback, notificationDate);
	}

	@Override
	protected void decrementPillCount() {
		Log.d("Skipping decrementing pill count - first start mode is active");

	}

}
