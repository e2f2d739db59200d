/*
 * Menses handler for past days that swaps in historical notifications for menses start and finish.
 * For a menses that both started and finished, it marks the day handled and calls back without
 * notifying.
 */
package com.ixravo.tabi.event.handler.impl.normal;

import android.content.Context;

import com.ixravo.tabi.database.DatabaseHelper;
import com.ixravo.tabi.event.EventHandlerCallback;
import com.ixravo.tabi.event.notification.factory.NotificationFactory;

public class HistoricalMensesEventHandler extends MensesEventHandler {

	/**
	 * Kept here because the parent holds its factory privately.
	 */
	private NotificationFactory notificationFactory;

	public HistoricalMensesEventHandler(Context context, DatabaseHelper dbHelper, NotificationFactory notificationFactory, EventHandlerCallback callback) {
		super(context, dbHelper, notificationFactory, callback);
		this.notificationFactory = notificationFactory;
	}
	
	protected void notifyMensesStartedAndFinished() {
		onNothingToDo();
	}
	
	protected void notifyMensesFinished() {
		notificationFactory.createHistoricalMensesFinishedNotification(eventDate).show();
	}
	
	protected void notifyMensesStart() {
		notificationFactory.createHistoricalMensesNotifcation(eventDate).show();
	}

}
