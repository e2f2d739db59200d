/*
 * Reuses the normal handler lists but swaps in first-start variants for the current pill handler
 * and the historical auto pill handler; every other handler, including the manual historical pill
 * handler, comes from the parent.
 */
package com.ixravo.tabi.event.handler.provider;

import android.content.Context;

import com.ixravo.tabi.database.DatabaseHelper;
import com.ixravo.tabi.event.EventHandlerCallback;
import com.ixravo.tabi.event.handler.EventHandler;
import com.ixravo.tabi.event.handler.impl.firsttime.FirstStartHistoricalAutoPillEventHandler;
import com.ixravo.tabi.event.handler.impl.firsttime.FirstStartPillEventHandler;
import com.ixravo.tabi.event.notification.factory.NotificationFactory;

public class FirstStartEventHandlerProvider extends NormalEventHandlerProvider {

	/**
	 * The parent keeps these values in private fields, so they are stored again here for the
	 * overridden factory methods.
	 */
	private Context context;
	private DatabaseHelper databaseHelper;
	private EventHandlerCallback callback;
	private NotificationFactory notificationFactory;
	
	public FirstStartEventHandlerProvider(Context context, DatabaseHelper databaseHelper, NotificationFactory notificationFactory, EventHandlerCallback callback) {
		super(context, databaseHelper, notificationFactory, callback);
		this.context = context;
		this.databaseHelper = databaseHelper;
		this.callback = callback;
		this.notificationFactory = notificationFactory;
	}

	/**
	 * Used by the parent's current-mode list in place of PillEventHandler.
	 */
	@Override
	protected EventHandler createPillEventHandler() {
		return new FirstStartPillEventHandler(context, databaseHelper, notificationFactory, callback);
	}

	@Override
	protected EventHandler createHistoricalAutoPillEventHandler() {
		return new FirstStartHistoricalAutoPillEventHandler(context, databaseHelper, notificationFactory, callback);
	}
}
