/*
 * Handles a past menses reminder the same way as HistoricalMensesNotification but swaps out the
 * pill count step. Only decrementPillCount() is overridden, and it just writes a debug log, so in
 * first start mode answering the reminder leaves the stored count unchanged.
 */
package com.ixravo.tabi.event.notification.dialogs.firststart;

import android.content.Context;

import com.ixravo.tabi.database.DatabaseHelper;
import com.ixravo.tabi.event.EventHandlerCallback;
import com.ixravo.tabi.event.notification.dialogs.normal.HistoricalMensesNotification;

import de.akquinet.android.androlog.Log;

import org.joda.time.DateMidnight;

public class FirstStartHistoricalMensesNotification extends
		HistoricalMensesNotification {

	public FirstStartHistoricalMensesNotification(Context context, DatabaseHelper databaseHelper,
			EventHandlerCallback eventHandlerCallback, DateMidnight notificationDate) {
		super(context, databaseHelper, eventHandlerCallback, notificationDate);
	}

	@Override
	protected void decrementPillCount() {
		Log.d("Skipping decrementing pill count - first start mode is active");
		
	}

}
