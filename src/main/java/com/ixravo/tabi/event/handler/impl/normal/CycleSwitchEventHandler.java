/*
 * Switches between pill and menses cycles for a day. It reads the latest cycle-start event and the
 * current cycle's day count. When the current phase has run past its configured length, it logs a
 * new cycle start. It then always calls back. The date and latest start are kept in fields that
 * handleEvent sets before the private helpers read them.
 */
package com.ixravo.tabi.event.handler.impl.normal;

import android.content.Context;

import com.ixravo.tabi.database.DatabaseHelper;
import com.ixravo.tabi.event.EventHandlerCallback;
import com.ixravo.tabi.event.handler.EventHandler;
import com.ixravo.tabi.event.log.dao.EventLogBusinessLogic;
import com.ixravo.tabi.event.log.dao.EventLogDao;
import com.ixravo.tabi.event.log.model.EventCategory;
import com.ixravo.tabi.event.log.model.EventLog;
import com.ixravo.tabi.event.log.model.EventType;
import com.ixravo.tabi.settings.Settings;

import java.sql.SQLException;

import org.joda.time.DateMidnight;

public class CycleSwitchEventHandler implements EventHandler {

	private Settings settings;
	private EventLogBusinessLogic eventLogic;
	
	protected DatabaseHelper dbHelper;
	protected EventHandlerCallback callback;
	protected DateMidnight eventDate;
	protected Context context;
	private EventLogDao eventDao;
	private EventLog cycleStart;

	public CycleSwitchEventHandler(Context context, DatabaseHelper dbHelper, EventHandlerCallback callback) {
		super();
		this.context = context;
		this.dbHelper = dbHelper;
		this.callback = callback;
		this.settings = new Settings(context);
		this.eventLogic = new EventLogBusinessLogic(context, dbHelper);
		// A failure to get the DAO is rethrown unchecked, so construction fails instead of leaving
		// the DAO null.
		try {
			this.eventDao = dbHelper.getEventLogDao();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public void handleEvent(DateMidnight eventDate) {
		this.eventDate = eventDate;
		// If no cycle start has been logged this returns null, and the day count below throws.
		this.cycleStart = eventDao.getLatestEvent(EventCategory.CYCLE_START);

		// The day count comes from the business logic, adjusted for missed pills, and both helpers
		// compare it with a strict less-than.
		int nThDaysInCycle = eventLogic.calculateElapsedDaysInCurrentCycleWithPillMissedModification(eventDate);
		
		// A start event of any other type creates nothing but still reaches the callback.
		if( cycleStart.getType() == EventType.PILL_CYCLE_START ) {
			handlePillCycle(nThDaysInCycle);
		} else if( cycleStart.getType() == EventType.MENSES_CYCLE_START ) {
			handleMensesCycle(nThDaysInCycle);
		}
		
		callback.onEventHandled();
	}

	private void handleMensesCycle(int nThDaysInCycle) {
		// Example: with 7 off days, day 7 stays in the menses cycle and day 8 logs a
		// PILL_CYCLE_START on eventDate.
		if( settings.getPillOffDays() < nThDaysInCycle ) {
			//pill off days are elapsed - switch to pill cycle
			eventDao.createEvent(EventType.PILL_CYCLE_START, eventDate.toDate());
		}
	}

	private void handlePillCycle(int nThDaysInCycle) {
		// Either condition alone forces the switch; for example, with 21 pill days, day 22
		// switches even when no pill was missed.
		boolean twoPillsMissed = eventLogic.isTwoPillsMissed(eventDate);
		boolean pillDayForcedSwitch = settings.getPillDays() < nThDaysInCycle;
		
		//if two pills are missed or pill days are elapsed switch to menses period
		if( twoPillsMissed || pillDayForcedSwitch ) {
			eventDao.createEvent(EventType.MENSES_CYCLE_START, eventDate.toDate());
		}
		
	}

}
