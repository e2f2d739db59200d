/*
 * Builds the event handler provider for either the first start or normal operation, sharing the
 * context, database helper and callback given at construction.
 */
package com.ixravo.tabi.event.handler.provider;

import android.content.Context;

import com.ixravo.tabi.database.DatabaseHelper;
import com.ixravo.tabi.event.EventHandlerCallback;
import com.ixravo.tabi.event.notification.factory.FirstStartNotificationFactory;
import com.ixravo.tabi.event.notification.factory.NotificationFactory;

public class EventHandlerProviderFactory {

	private Context context;
	private DatabaseHelper databaseHelper;
	private EventHandlerCallback callback;
	
	public EventHandlerProviderFactory(Context context, DatabaseHelper databaseHelper, EventHandlerCallback callback) {
		this.context = context;
		this.databaseHelper = databaseHelper;
		this.callback = callback;
	}
	
	public EventHandlerProvider getEventHandlerProvider(boolean isFirstTime) {
		NotificationFactory notificationFactory;
		EventHandlerProvider provider;
		// Each branch pairs a provider with its matching notification factory, and the provider
		// passes that factory on to the handlers that take one. A new factory and a new provider
		// are built on every call.
		if (isFirstTime) {
			notificationFactory = new FirstStartNotificationFactory(context, databaseHelper, callback); 
			provider = new FirstStartEventHandlerProvider(context, databaseHelper, notificationFactory, callback);
		}
		else {
			notificationFactory = new NotificationFactory(context, databaseHelper, callback);
			provider = new NormalEventHandlerProvider(context, databaseHelper, notificationFactory, callback);
		}
		return provider;
	}
	
}
