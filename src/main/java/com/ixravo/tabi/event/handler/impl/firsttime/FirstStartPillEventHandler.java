/*
 * Pill handler for first start that, when the wizard recorded today's pill as taken, logs
 * PILL_TAKEN for the date and calls back instead of showing a reminder.
 */
package com.ixravo.tabi.event.handler.impl.firsttime;

import android.content.Context;

import com.ixravo.tabi.database.DatabaseHelper;
import com.ixravo.tabi.event.EventHandlerCallback;
import com.ixravo.tabi.event.handler.impl.normal.PillEventHandler;
import com.ixravo.tabi.event.log.model.EventType;
import com.ixravo.tabi.event.notification.factory.NotificationFactory;

public class FirstStartPillEventHandler extends PillEventHandler {

	public FirstStartPillEventHandler(Context context, DatabaseHelper dbHelper,
			NotificationFactory notificationFactory, EventHandlerCallback callback) {
		super(context, dbHelper, notificationFactory, callback);
	}

	@Override
	protected void onNoPillEventHandledForToday() {
		// Any other wizard answer falls back to the normal pill notification, which does not call
		// the callback itself.
		if( settings.isWizardTodayPillTaken() ) {
			getLogic().createEvent(EventType.PILL_TAKEN, eventDate);
			callback.onEventHandled();
		} else {
			super.onNoPillEventHandledForToday();
		}
	}

}
