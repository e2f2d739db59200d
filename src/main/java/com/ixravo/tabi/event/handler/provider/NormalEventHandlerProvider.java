/*
 * Assembles the handler list for each service mode from small factory methods that subclasses can
 * override one at a time. Current mode uses menses, pill and cycle-switch handlers; historical
 * mode swaps in the historical menses and pill handlers; historical auto mode differs from
 * historical only in its pill handler. Every call builds fresh handler instances.
 */
package com.ixravo.tabi.event.handler.provider;

import android.content.Context;

import com.ixravo.tabi.database.DatabaseHelper;
import com.ixravo.tabi.event.EventHandlerCallback;
import com.ixravo.tabi.event.handler.EventHandler;
import com.ixravo.tabi.event.handler.impl.normal.CycleSwitchEventHandler;
import com.ixravo.tabi.event.handler.impl.normal.HistoricalAutoPillEventHandler;
import com.ixravo.tabi.event.handler.impl.normal.HistoricalMensesEventHandler;
import com.ixravo.tabi.event.handler.impl.normal.HistoricalPillEventHandler;
import com.ixravo.tabi.event.handler.impl.normal.MensesEventHandler;
import com.ixravo.tabi.event.handler.impl.normal.PillEventHandler;
import com.ixravo.tabi.event.notification.factory.NotificationFactory;

import java.util.ArrayList;
import java.util.List;

public class NormalEventHandlerProvider extends EventHandlerProviderBase {

	private Context context;
	private DatabaseHelper databaseHelper;
	private EventHandlerCallback callback;
	private NotificationFactory notificationFactory;
	
	/**
	 * The constructor only stores references; no handler exists until one of the create methods
	 * runs.
	 */
	public NormalEventHandlerProvider(Context context, DatabaseHelper databaseHelper, NotificationFactory notificationFactory, EventHandlerCallback callback) {
		this.context = context;
		this.databaseHelper = databaseHelper;
		this.callback = callback;
		this.notificationFactory = notificationFactory;
	}

	@Override
	protected List<EventHandler> createEventHandlers() {
		// Order is menses, pill, then cycle switch in all three lists; the cycle switch handler
		// always comes last.
		List<EventHandler> result = new ArrayList<EventHandler>();
		result.add(createMensesEventHandler());
		result.add(createPillEventHandler());
		result.add(createCycleSwitchEventHandler());
		return result;
	}
	
	@Override
	protected List<EventHandler> createHistoricalEventHandlers() {
		List<EventHandler> result = new ArrayList<EventHandler>();
		result.add(createHistoricalMensesEventHandler());
		result.add(createHistoricalPillEventHandler());
		result.add(createCycleSwitchEventHandler());
		return result;
	}
	
	@Override
	protected List<EventHandler> createHistoricalAutoEventHandlers() {
		List<EventHandler> result = new ArrayList<EventHandler>();
		result.add(createHistoricalMensesEventHandler());
		// This is the only entry that differs from the historical list, so overriding
		// createHistoricalAutoPillEventHandler changes just this mode.
		result.add(createHistoricalAutoPillEventHandler());
		result.add(createCycleSwitchEventHandler());
		return result;
	}
	
	/*
	 * Templates for creation
	 */
	
	protected EventHandler createCycleSwitchEventHandler() {
		// The only handler built without the notification factory.
		return new CycleSwitchEventHandler(context, databaseHelper, callback);
	}

	/**
	 * Overridden by FirstStartEventHandlerProvider, so on first start the current-mode list gets a
	 * different pill handler.
	 */
	protected EventHandler createPillEventHandler() {
		return new PillEventHandler(context, databaseHelper, notificationFactory, callback);
	}
	
	protected EventHandler createMensesEventHandler() {
		return new MensesEventHandler(context, databaseHelper, notificationFactory, callback);
	}
	
	protected EventHandler createHistoricalMensesEventHandler() {
		return new HistoricalMensesEventHandler(context, databaseHelper, notificationFactory, callback);
	}
	
	protected EventHandler createHistoricalPillEventHandler() {
		return new HistoricalPillEventHandler(context, databaseHelper, notificationFactory, callback);
	}
	
	protected EventHandler createHistoricalAutoPillEventHandler() {
		return new HistoricalAutoPillEventHandler(context, databaseHelper, notificationFactory, callback);
	}
}
