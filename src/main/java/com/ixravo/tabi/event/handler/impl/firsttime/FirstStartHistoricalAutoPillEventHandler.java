/*
 * Pill handler for past days in first-start mode that still records each pill as taken and calls
 * back as its parent does, but leaves the stored pill count unchanged.
 */
package com.ixravo.tabi.event.handler.impl.firsttime;

import android.content.Context;

import com.ixravo.tabi.database.DatabaseHelper;
import com.ixravo.tabi.event.EventHandlerCallback;
import com.ixravo.tabi.event.handler.impl.normal.HistoricalAutoPillEventHandler;
import com.ixravo.tabi.event.notification.factory.NotificationFactory;

import de.akquinet.android.androlog.Log;

public class FirstStartHistoricalAutoPillEventHandler extends HistoricalAutoPillEventHandler {

	public FirstStartHistoricalAutoPillEventHandler(Context context, DatabaseHelper dbHelper,
			NotificationFactory notificationFactory, EventHandlerCallback callback) {
		super(context, dbHelper, notificationFactory, callback);
	}

	/**
	 * Replaces the parent's settings decrement with a log line only; the PILL_TAKEN event and the
	 * posted callback still happen.
	 */
	@Override
	protected void decrementPillCount() {
		Log.d("Skipping decrementing pill count - first start mode is active");
	}

}
