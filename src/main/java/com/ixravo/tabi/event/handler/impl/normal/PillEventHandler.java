/*
 * Decides whether a pill reminder is due for a day. When the business logic says a reminder is
 * needed and no pill event exists yet for the date, it calls two protected hooks that subclasses
 * override. Otherwise it only calls back. Subclasses reach the Settings and business logic through
 * getters.
 */
package com.ixravo.tabi.event.handler.impl.normal;

import android.content.Context;

import com.ixravo.tabi.database.DatabaseHelper;
import com.ixravo.tabi.event.EventHandlerCallback;
import com.ixravo.tabi.event.handler.EventHandler;
import com.ixravo.tabi.event.log.dao.EventLogBusinessLogic;
import com.ixravo.tabi.event.notification.factory.NotificationFactory;
import com.ixravo.tabi.settings.Settings;

import org.joda.time.DateMidnight;

public class PillEventHandler implements EventHandler {

	private NotificationFactory notificationFactory;
	
	private EventLogBusinessLogic eventLogic;
	
	protected Context context;
	protected DatabaseHelper dbHelper;
	protected EventHandlerCallback callback;
	protected DateMidnight eventDate;
	protected Settings settings;
		
	public PillEventHandler(Context context, DatabaseHelper dbHelper, NotificationFactory notificationFactory, EventHandlerCallback callback) {
		this.context = context;
		this.dbHelper = dbHelper;
		this.callback = callback;
		this.notificationFactory = notificationFactory;
		
		//init
		settings = new Settings(context);
		eventLogic = new EventLogBusinessLogic(context, dbHelper);
	}
	
	public void handleEvent(DateMidnight eventDate) {
		this.eventDate = eventDate;
		
		boolean isPillNotificationNeeded = isPillNotificationAvailableToday();
		
		// Both the "not needed" case and the "already handled" case end here with only the
		// callback; the reminder path itself does not call back.
		if( !isPillNotificationNeeded || eventLogic.isPillHandled(eventDate)) {
			callback.onEventHandled();
		} else {
			onNoPillEventHandledForToday();
		}
	}
	
	protected boolean isPillNotificationAvailableToday() {
		return eventLogic.isPillNotificationNeededToday(eventDate);
	}
	
	/**
	 * Kept separate from onPillNotification so subclasses can act before any notification is
	 * shown.
	 */
	protected void onNoPillEventHandledForToday() {
		onPillNotification();
	}
	
	protected void onPillNotification() {
		this.notificationFactory.createPillNotification(eventDate).show();
	}
	
	protected EventLogBusinessLogic getLogic() {
		return eventLogic;
	}
	
	protected Settings getSettings() {
		return settings;
	}
	
}
