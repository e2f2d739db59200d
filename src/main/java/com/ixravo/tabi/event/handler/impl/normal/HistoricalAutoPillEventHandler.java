/*
 * Pill handler for past days that shows no reminder. It records the pill as taken, lowers the pill
 * count through an overridable hook, and then reports completion.
 */
package com.ixravo.tabi.event.handler.impl.normal;

import android.content.Context;
import android.os.Handler;

import com.ixravo.tabi.database.DatabaseHelper;
import com.ixravo.tabi.event.EventHandlerCallback;
import com.ixravo.tabi.event.log.model.EventType;
import com.ixravo.tabi.event.notification.factory.NotificationFactory;

public class HistoricalAutoPillEventHandler extends PillEventHandler {

	Handler handler = new Handler();
	
	public HistoricalAutoPillEventHandler(Context context, DatabaseHelper dbHelper, NotificationFactory notificationFactory, EventHandlerCallback callback) {
		super(context, dbHelper, notificationFactory, callback);
	}
	
	@Override
	protected void onPillNotification() {
		getLogic().createEvent(EventType.PILL_TAKEN, eventDate);
		decrementPillCount();
		
		// The callback is posted to the looper of the thread that created this object, so it runs
		// after this method returns.
		handler.post(new Runnable() {
			public void run() {
				callback.onEventHandled();
			}
		});
	}
	
	/**
	 * Hook that subclasses override to skip the decrement.
	 */
	protected void decrementPillCount() {
		getSettings().decrementPillCount();		
	}

}
