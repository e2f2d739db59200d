/*
 * Checks that running the cycle-switch handler for a day records a new cycle start once 21 pill
 * days or 7 pill-off days have passed since the latest one, or earlier after two missed pills.
 * Each test seeds the event log with a cycle start and then calls runOn for one or more days.
 * After each call it reads the type of the newest event in the CYCLE_START category. setUp must
 * empty the database and set both cycle lengths before any test runs the handler.
 */
package com.ixravo.tabi.event.handler;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.ixravo.tabi.TabiApplication;
import com.ixravo.tabi.database.DatabaseHelper;
import com.ixravo.tabi.database.util.DatabaseHelperUtil;
import com.ixravo.tabi.event.EventHandlerCallback;
import com.ixravo.tabi.event.handler.impl.normal.CycleSwitchEventHandler;
import com.ixravo.tabi.event.log.model.EventCategory;
import com.ixravo.tabi.event.log.model.EventType;
import com.ixravo.tabi.settings.Settings;

import org.joda.time.DateMidnight;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CycleSwitchEventHandlerTest {

	/**
	 * Every day in these tests is an offset from this fixed start, so the asserts do not depend on
	 * the real date.
	 */
	private static final DateMidnight START = new DateMidnight(2024, 3, 1);

	private DatabaseHelper db;
	private Settings settings;
	/**
	 * Counts handler callbacks over all runOn calls in one test; JUnit makes a fresh instance per
	 * test, so it starts at zero.
	 */
	private int handled;

	@Before
	public void setUp() throws Exception {
		TabiApplication app = (TabiApplication) RuntimeEnvironment.getApplication();
		db = DatabaseHelperUtil.getHelper(app);
		// Empties the tables so each test sees only the events it creates itself.
		db.resetDatabase();
		settings = new Settings(app);
		settings.setPillDays(21);
		settings.setPillOffDays(7);
	}

	/**
	 * Builds a new handler for each call and runs it for the given day, then returns the newest
	 * cycle-start type, whether or not the handler switched.
	 */
	private EventType runOn(DateMidnight day) throws Exception {
		new CycleSwitchEventHandler(RuntimeEnvironment.getApplication(), db,
				new EventHandlerCallback() {
					public void onEventHandled() {
						handled++;
					}
				}).handleEvent(day);
		return db.getEventLogDao().getLatestEvent(EventCategory.CYCLE_START).getType();
	}

	@Test
	public void pillCycleSwitchesToMensesAfterThePillDays() throws Exception {
		db.getEventLogDao().createEvent(EventType.PILL_CYCLE_START, START.toDate());

		// Offsets 0 to 20 are the 21 pill days, so offset 20 still belongs to the pill cycle and
		// offset 21 is the first day of menses.
		assertEquals(EventType.PILL_CYCLE_START, runOn(START.plusDays(20)));
		assertEquals(EventType.MENSES_CYCLE_START, runOn(START.plusDays(21)));
		// The callback fires on both calls, including the one that left the cycle unchanged.
		assertEquals(2, handled);
	}

	@Test
	public void mensesCycleSwitchesToPillsAfterThePillOffDays() throws Exception {
		db.getEventLogDao().createEvent(EventType.MENSES_CYCLE_START, START.toDate());

		// Offsets 0 to 6 are the 7 pill-off days, so offset 7 begins the next pill cycle.
		assertEquals(EventType.MENSES_CYCLE_START, runOn(START.plusDays(6)));
		assertEquals(EventType.PILL_CYCLE_START, runOn(START.plusDays(7)));
	}

	@Test
	public void twoMissedPillsEndThePillCycleEarly() throws Exception {
		db.getEventLogDao().createEvent(EventType.PILL_CYCLE_START, START.toDate());
		db.getEventLogDao().createEvent(EventType.PILL_MISSED, START.plusDays(3).toDate());
		db.getEventLogDao().createEvent(EventType.PILL_MISSED, START.plusDays(4).toDate());

		// Pills missed on offsets 3 and 4 switch the cycle by offset 5, long before the 21st day.
		assertEquals(EventType.MENSES_CYCLE_START, runOn(START.plusDays(5)));
	}
}
