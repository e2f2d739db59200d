/*
 * Pill handler for past days that shows a historical reminder instead of the normal pill
 * notification, while the decision whether to notify is inherited unchanged.
 */
package com.ixravo.tabi.event.handler.impl.normal;

import android.content.Context;

import com.ixravo.tabi.database.DatabaseHelper;
import com.ixravo.tabi.event.EventHandlerCallback;
import com.ixravo.tabi.event.notification.factory.NotificationFactory;

public class HistoricalPillEventHandler extends PillEventHandler {

	private NotificationFactory notificationFactory;

	public HistoricalPillEventHandler(Context context, DatabaseHelper dbHelper, NotificationFactory notificationFactory, EventHandlerCallback callback) {
		super(context, dbHelper, notificationFactory, callback);
		this.notificationFactory = notificationFactory;
	}
	
	protected void onNoPillEventHandledForToday() {
		super.onNoPillEventHandledForToday();
	}
	
	/**
	 * Like the parent, this only shows a notification and does not call the callback.
	 */
	protected void onPillNotification() {
		this.notificationFactory.createHistoricalPillReminderNotification(eventDate).show();
	}

}
