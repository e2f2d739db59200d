/*
 * Decides what to do about menses for one day by walking a tree of event-log checks: already
 * handled, no earlier menses cycle, finished, started, unfinished, or missed during a pill cycle.
 * Each branch writes an event, shows a notification through protected hooks that subclasses
 * replace, or marks the day handled and calls back. handleEvent stores eventDate first, and every
 * step reads it.
 */
package com.ixravo.tabi.event.handler.impl.normal;

import android.content.Context;

import com.ixravo.tabi.database.DatabaseHelper;
import com.ixravo.tabi.event.EventHandlerCallback;
import com.ixravo.tabi.event.handler.EventHandler;
import com.ixravo.tabi.event.log.dao.EventLogBusinessLogic;
import com.ixravo.tabi.event.log.model.EventType;
import com.ixravo.tabi.event.notification.factory.NotificationFactory;
import com.ixravo.tabi.settings.Settings;

import org.joda.time.DateMidnight;

public class MensesEventHandler implements EventHandler {

	private EventLogBusinessLogic logic;
	private Settings settings;
	
	protected DatabaseHelper dbHelper;
	protected EventHandlerCallback callback;
	protected DateMidnight eventDate;
	protected Context context;
	
	private NotificationFactory notificationFactory;
	
	public MensesEventHandler(Context context, DatabaseHelper dbHelper, NotificationFactory notificationFactory, EventHandlerCallback cb) {
		this.context = context;
		this.dbHelper = dbHelper;
		this.notificationFactory = notificationFactory;
		
		callback = cb;
		logic = new EventLogBusinessLogic(context, dbHelper);
		settings = new Settings(context);		
	}
	
	public void handleEvent(DateMidnight eventDate) {		
		this.eventDate = eventDate;
		// A day already marked handled only calls back, and nothing is written again.
		if( logic.isMensesHandled(eventDate) ) {			
			onMensesAlreadyHandled();
		} else if( logic.wasMensesCycleBefore() ) {
			onMensesCycleWasBefore();
		} else {
			onNoMensesCycleWasBefore();
		}
	}
	
	private void onMensesAlreadyHandled() {
		callback.onEventHandled();
	}
	
	private void onMensesCycleWasBefore() {
		// Finished is checked before started, so a day where both hold goes to
		// onMensesStartedAndFinished.
		if( !logic.isMensesFinished(eventDate) ) {
			if( !logic.isMensesStarted(eventDate) ) {
				onNoOngoingMenses();
			} else {
				onOngoingMenses();
			}
		} else {
			onMensesStartedAndFinished();
		}
	}
	
	private void onNoOngoingMenses() {
		// During a pill cycle an absent menses counts as missed; otherwise a start notification is
		// shown.
		if( logic.isPillCycle() ) {
			onMensesMissed();
		} else {
			notifyMensesStart();
		}
	}
	
	private void onOngoingMenses() {
		if( logic.isMensesUnfinished(eventDate) ) {
			onMensesUnfinished();
		} else {
			notifyMensesFinished();
		}
	}
	
	private void onMensesUnfinished() {
		// The unfinished event is skipped when one is already recorded for this date, but the day
		// is still marked handled.
		if( !logic.isUnfinishedMensesHandled(eventDate) ) {
			logic.createEvent(EventType.MENSES_UNFINISHED, eventDate);
			eventHandledAndCallback();
		} else {
			onNothingToDo();
		}
	}

	private void onNoMensesCycleWasBefore() {
		onNothingToDo();
	}

	protected void onMensesStartedAndFinished() {
		if( logic.isMensesCycle() ) {
			logic.createEvent(EventType.MENSES_EMPTY, eventDate);
			// MENSES_EMPTY is logged whether or not the notification follows; continuous pill mode
			// only suppresses the notification.
			if( !settings.isContinousPillMode() ) {
				notifyMensesStartedAndFinished();
			} else {
				onNothingToDo();
			}
		} else {
			onNothingToDo();
		}
	}
	
	protected void onMensesMissed() {
		if( !logic.isMensesMissedHandled(eventDate) ) {
			logic.createMensesMissedEvent(eventDate);
			eventHandledAndCallback();
		} else {
			onNothingToDo();
		}
	}

	protected void onNothingToDo() {
		eventHandledAndCallback();
	}

	private void eventHandledAndCallback() {
		// The day is marked before the callback fires; the notify hooks below do neither of these.
		logic.setMensesHandled(eventDate);
		callback.onEventHandled();
	}
	
	protected void notifyMensesFinished() {
		notificationFactory.createMensesFinishedNotification(eventDate).show();
	}
	
	protected void notifyMensesStart() {
		notificationFactory.createMensesNotification(eventDate).show();
	}
	
	protected void notifyMensesStartedAndFinished() {
		notificationFactory.createMensesStartedAndFinishedNotification(eventDate).show();
	}
}
