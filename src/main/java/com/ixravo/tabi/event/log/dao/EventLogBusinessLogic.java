/*
 * Answers questions about the current cycle from stored event logs and Settings, and creates,
 * edits and deletes events through the event log DAO. The current cycle is always the latest
 * CYCLE_START category event: its type tells pill cycle from menses cycle, and its date starts the
 * day count and the query windows. Warning events follow one pattern: creation sets displayWarning
 * to true, the visibility checks read the latest event of that type, and the WarningHandled
 * setters clear the flag again. Any SQLException is rethrown unchecked as a RuntimeException.
 */
package com.ixravo.tabi.event.log.dao;

import android.content.Context;

import com.ixravo.tabi.Config;
import com.ixravo.tabi.database.DatabaseHelper;
import com.ixravo.tabi.event.log.model.EventCategory;
import com.ixravo.tabi.event.log.model.EventLog;
import com.ixravo.tabi.event.log.model.EventType;
import com.ixravo.tabi.settings.Settings;
import com.j256.ormlite.stmt.QueryBuilder;

import de.akquinet.android.androlog.Log;

import java.sql.SQLException;
import java.util.Date;

import org.joda.time.DateMidnight;
import org.joda.time.Days;

public class EventLogBusinessLogic {
	private Settings settings;
	private Context context;
	private DatabaseHelper databaseHelper;

	public EventLogBusinessLogic(Context context, DatabaseHelper databaseHelper) {
		super();
		this.context = context;
		this.databaseHelper = databaseHelper;
		settings = new Settings(context);
	}


	/**
	 * True when the DAO finds any PILL_MISSED event on that day.
	 */
	public boolean isPillMissedOn(DateMidnight day) {
		try {
			return databaseHelper.getEventLogDao().getFirstEventOn(EventType.PILL_MISSED, day) != null;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}


	/** Was the pill missed on both of the two days before the given date? */
	public boolean isTwoPillsMissed(DateMidnight eventDate) {
		boolean result = false;

		// Example: for eventDate 10 May this checks 9 May, and checks 8 May only when 9 May was
		// missed; both days must be missed for true.
		DateMidnight yesterdayDate = eventDate.minusDays(1);
		boolean isYesterdayMissed = isPillMissedOn(yesterdayDate);

		if (isYesterdayMissed) {
			// check yesterday -1
			DateMidnight dayBeforeYesterdayDate = yesterdayDate.minusDays(1);
			boolean isDayBeforeMissed = isPillMissedOn(dayBeforeYesterdayDate);

			if (isDayBeforeMissed) {
				result = true;
			}
		}

		return result;
	}


	public EventLog getCycleStartEvent() {
		try {
			return databaseHelper.getEventLogDao().getLatestEvent(EventCategory.CYCLE_START);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}


	public boolean isPillCycle() {
		EventLog cycleStartEvent = getCycleStartEvent();
		// Expects at least one cycle start event to be stored, since its type is read directly.
		return EventType.PILL_CYCLE_START == cycleStartEvent.getType();
	}


	/** Are we in a "pausing" cycle? */
	public boolean isMensesCycle() {
		EventLog cycleStartEvent = getCycleStartEvent();
		return EventType.MENSES_CYCLE_START == cycleStartEvent.getType();
	}


	/**
	 * Returns true when date is the first day of the menses cycle, regardless
	 * if there was already any menses event in that cycle or not.
	 */
	public boolean isFirstMensesDay(DateMidnight date) {
		EventLog cycleStartEvent = getCycleStartEvent();
		// The start's stored time is truncated to midnight before comparing, so any start time on
		// that day matches the given date.
		return isMensesCycle() && new DateMidnight(cycleStartEvent.getDate()).equals(date);
	}

	
	/**
	 * Returns true when date is the day after the latest menses start event.
	 */
	public boolean isFirstMensesOngoingDay(DateMidnight date) {
		EventLog firstMensesDayEvent;

		try {			
			firstMensesDayEvent = databaseHelper.getEventLogDao().getLatestEvent(EventType.MENSES_START);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}

		// Example: a MENSES_START logged at any time on 5 June gives true only for 6 June.
		return firstMensesDayEvent != null && new DateMidnight(firstMensesDayEvent.getDate()).plusDays(1).equals(date);
	}


	/** Was a pill event created on the given day? */
	public boolean isPillHandled(DateMidnight eventDate) {
		try {
			QueryBuilder<EventLog, Integer> qb = databaseHelper.getEventLogDao().queryBuilder();
			// The window runs from midnight of eventDate, inclusive, to the next midnight,
			// exclusive, so any PILL category event logged during that day counts.
			Date midnightOfEventDay = eventDate.toDate();
			Date midnightOfNextDay = eventDate.plusDays(1).toDate();

			qb.where().ge(EventLog.COLUMN_DATE, midnightOfEventDay).and().lt(EventLog.COLUMN_DATE, midnightOfNextDay).and().eq(EventLog.COLUMN_CATEGORY, EventCategory.PILL);
			EventLog pillEvent = qb.queryForFirst();

			return pillEvent == null ? false : true;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}


	public boolean wasMensesCycleBefore() {
		try {
			EventLog lastMensesCycleStartEvent = databaseHelper.getEventLogDao().getLatestEvent(EventType.MENSES_CYCLE_START);
			return lastMensesCycleStartEvent != null;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}


	public boolean wasPillCycleBefore() {
		try {
			EventLog pillCycleEvent = databaseHelper.getEventLogDao().getLatestEvent(EventType.PILL_CYCLE_START);
			return pillCycleEvent != null;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}


	/** Was there a menses finished event in the pausing cycle before? */
	public boolean isMensesFinished(DateMidnight eventDate) {
		try {
			EventLog lastCycleEvent = databaseHelper.getEventLogDao().getLatestEvent(EventType.MENSES_CYCLE_START);

			// The window starts at the stored time of the latest MENSES_CYCLE_START event. Its
			// upper bound is the midnight after eventDate, so an event logged later on eventDate
			// itself still falls inside.
			Date halfOpenIntervalMin = lastCycleEvent.getDate();
			Date halfOpenIntervalMax = eventDate.plusDays(1).toDate(); // plus one day so that we correctly cover the same-day case
			EventLog previousMensesFinishedEvent = databaseHelper.getEventLogDao().getFirstEventBetween(EventType.MENSES_FINISHED, halfOpenIntervalMin, halfOpenIntervalMax);

			return previousMensesFinishedEvent == null ? false : true;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}


	/** Was there a menses started event in the pausing cycle before? */
	public boolean isMensesStarted(DateMidnight eventDate) {
		try {
			EventLog lastCycleEvent = databaseHelper.getEventLogDao().getLatestEvent(EventType.MENSES_CYCLE_START);

			Date halfOpenIntervalMin = lastCycleEvent.getDate();
			Date halfOpenIntervalMax = eventDate.plusDays(1).toDate(); // plus one day so that we correctly cover the same-day case
			EventLog previousMensesStartEvent = databaseHelper.getEventLogDao().getFirstEventBetween(EventType.MENSES_START, halfOpenIntervalMin, halfOpenIntervalMax);

			return previousMensesStartEvent == null ? false : true;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}


	/** True for any date not after the last handled menses day */
	public boolean isMensesHandled(DateMidnight eventDate) {
		DateMidnight lastHandledMensesDay = settings.getMenses_lastHandledDate();

		// With no stored date the result is false. Otherwise the result is true for eventDate on
		// or before the stored day. Example: with a last handled date of 12 March, 12 March gives
		// true and 13 March gives false.
		return lastHandledMensesDay == null ? false : false == eventDate.isAfter(lastHandledMensesDay);
	}


	public boolean isMensesMissedHandled(DateMidnight eventDate) {
		try {
			EventLog cycleStartEvent = getCycleStartEvent();
			// The window runs from the current cycle start to midnight of eventDate, with no extra
			// day added as in isMensesStarted.
			EventLog mensesMissedEvent = databaseHelper.getEventLogDao().getFirstEventBetween(EventType.MENSES_MISSED, cycleStartEvent.getDate(), eventDate.toDate());
			
			return mensesMissedEvent != null;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}


	public void setMensesHandled(DateMidnight date) {
		settings.setMenses_lastHandledDate(date);
	}


	public void createMensesMissedEvent(DateMidnight eventDate) {
		Log.d(String.format("Creating MENSES_MISSED EventLog on %s", eventDate.toString()));

		try {
			// The warning flag is set after creation, so the event is written twice: once by
			// createEvent and once by the update.
			EventLog mensesMissedEvent = databaseHelper.getEventLogDao().createEvent(EventType.MENSES_MISSED, eventDate.toDate());
			mensesMissedEvent.setDisplayWarning(true);
			databaseHelper.getEventLogDao().update(mensesMissedEvent);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}


	public boolean isMensesMissedWarningVisible() {
		try {
			EventLog mensesMissedEvent = databaseHelper.getEventLogDao().getLatestEvent(EventType.MENSES_MISSED);
			return mensesMissedEvent != null && mensesMissedEvent.isDisplayWarning();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}


	public boolean isMensesUnfinishedWarningVisible() {
		try {
			EventLog mensesUnfinishedEvent = databaseHelper.getEventLogDao().getLatestEvent(EventType.MENSES_UNFINISHED);
			return mensesUnfinishedEvent != null && mensesUnfinishedEvent.isDisplayWarning();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}


	public void setLatestMensesMissedEvent_WarningHandled() {
		Log.d("Setting latest MENSES_MISSED EventLog.displayWarning to false");

		try {
			EventLog latestMensesMissedEvent = databaseHelper.getEventLogDao().getLatestEvent(EventType.MENSES_MISSED);
			// Expects a MENSES_MISSED event to exist, since the result is changed without a null
			// check.
			latestMensesMissedEvent.setDisplayWarning(false);
			databaseHelper.getEventLogDao().update(latestMensesMissedEvent);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}


	public void setLatestMensesUnfinishedEvent_WarningHandled() {
		Log.d("Setting latest MENSES_UNFINISHED EventLog.displayWarning to false");

		try {
			EventLog latestMensesUnfinishedEvent = databaseHelper.getEventLogDao().getLatestEvent(EventType.MENSES_UNFINISHED);
			latestMensesUnfinishedEvent.setDisplayWarning(false);
			databaseHelper.getEventLogDao().update(latestMensesUnfinishedEvent);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}


	public boolean isMensesUnfinished(DateMidnight eventDate) {
		boolean result = false;

		int elapsedDaysInCycle = calculateElapsedDaysInCurrentCycleWithPillMissedModification(eventDate);
		// True only when the latest cycle start is a pill cycle and the elapsed day count,
		// including any missed-pill days, is greater than the configured maximum.
		if (isPillCycle() && elapsedDaysInCycle > Config.getMaxMensesUnfinishedDaysInPillCycle()) {
			result = true;
		}

		return result;
	}


	public boolean isUnfinishedMensesHandled(DateMidnight eventDate) {
		try {
			EventLog cycleStartEvent = getCycleStartEvent();

			EventLog mensesUnfinishedEvent = databaseHelper.getEventLogDao().getFirstEventBetween(EventType.MENSES_UNFINISHED, cycleStartEvent.getDate(), eventDate.toDate());
			return mensesUnfinishedEvent != null;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}


	public EventLog createEvent(EventType eventType, DateMidnight eventDate) {
		Log.d(String.format("Creating %s EventLog on %s", eventType, eventDate.toString()));

		try {
			EventLog result = databaseHelper.getEventLogDao().createEvent(eventType, eventDate.toDate());
			// Only MENSES_UNFINISHED events created here get displayWarning set, which makes them
			// count for isMensesUnfinishedWarningVisible.
			if (eventType == EventType.MENSES_UNFINISHED) {
				result.setDisplayWarning(true);
				databaseHelper.getEventLogDao().update(result);
			}
			return result;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}


	public EventLog createEventWithNote(EventType eventType, DateMidnight eventDate, String note) {
		EventLog result = createEvent(eventType, eventDate);

		// A null or empty note skips the second write and leaves the event as createEvent stored
		// it.
		if (note != null && false == note.isEmpty()) {
			result.setNote(note);
			try {
				databaseHelper.getEventLogDao().update(result);
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}

		return result;
	}


	public void modifyLastEventType(EventType modifyWhat, EventType modifyTo) {
		try {
			EventLog event = databaseHelper.getEventLogDao().getLatestEvent(modifyWhat);
			if (event == null) {
				// This exception is thrown outside the SQLException handling, so it reaches the
				// caller as-is.
				throw new IllegalArgumentException("Couldn't find lates event with type:" + modifyWhat);
			}
			event.setType(modifyTo);
			databaseHelper.getEventLogDao().update(event);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}


	/** Deletes the latest cycle start event if it has the given type */
	public void removeLastCycleStartEvent(EventType eventTypeExpectedToRemove) {
		EventLog cycleStartEvent = getCycleStartEvent();

		// If the latest cycle start has a different type, nothing is deleted and no error is
		// raised.
		if (cycleStartEvent.getType() == eventTypeExpectedToRemove) {
			try {
				databaseHelper.getEventLogDao().delete(cycleStartEvent);
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}
	}


	public int calculateElapsedDaysInCurrentCycleWithPillMissedModification(DateMidnight eventDate) {
		// Get latest cycle start event
		EventLog cycleStartEvent = getCycleStartEvent();

		// the day of the cycle start counts as the first day
		int elapsedDaysInCycle = Days.daysBetween(new DateMidnight(cycleStartEvent.getDate()), eventDate).getDays() + 1;

		// In a menses cycle, pills missed on the one or two days right before its start count as cycle days too.
		if (cycleStartEvent.getType() == EventType.MENSES_CYCLE_START) {
			DateMidnight cycleStartMinusOne = new DateMidnight(cycleStartEvent.getDate()).minusDays(1); // one day before
			// The second day is checked only when the first was missed, so only missed days that
			// run directly into the cycle start are added. Example: misses on 30 and 31 March
			// before a menses cycle starting 1 April turn 3 into 5.
			if (isPillMissedOn(cycleStartMinusOne)) {
				elapsedDaysInCycle += 1; // add one more day
				DateMidnight cycleStartMinusTwo = cycleStartMinusOne.minusDays(1); // one day before cycleStart minus one
				if (isPillMissedOn(cycleStartMinusTwo)) {
					elapsedDaysInCycle += 1; // add one more day
				}
			}
		}

		return elapsedDaysInCycle;
	}


	public boolean isMensesDialogContinuePillsAvailable(DateMidnight notificationDate) {
		DateMidnight yesterday = notificationDate.minusDays(1);

		// The && chain stops at the first false, so the later settings and database lookups run
		// only when the earlier checks pass.
		return isFirstMensesDay(notificationDate) //
				&& wasPillCycleBefore() // pill was used in the past
				&& settings.hasPills() // has pills
				&& false == isPillMissedOn(yesterday); // pill not-missed
	}


	public boolean isPillNotificationNeededToday(DateMidnight eventDate) {
		boolean result = false;

		// eventDate is not used. Continuous pill mode in settings always gives true; otherwise the
		// result depends only on whether the latest cycle start is a pill cycle.
		if (settings.isContinousPillMode()) {
			result = true;
		} else if (isPillCycle()) {
			result = true;
		}

		return result;
	}
}
