/*
 * Runs the daily reminder the way its alarm would. start resets the database and finishes the
 * wizard at a chosen cycle day. at fixes the app's clock through DebugDateTimeProvider. alarm
 * sends the EventAlarmReceiver broadcast and returns the newest dialog once the main looper has
 * run. Tests then click through the dialogs and check the event log and Settings, and alarmFor
 * reads the AlarmManager shadow for a receiver's next start. The settings and db fields are set
 * only by start, so each test calls it first.
 */
package com.ixravo.tabi.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ixravo.tabi.TabiApplication;
import com.ixravo.tabi.TestApp;
import com.ixravo.tabi.database.DatabaseHelper;
import com.ixravo.tabi.database.util.DatabaseHelperUtil;
import com.ixravo.tabi.debug.DebugDateTimeProvider;
import com.ixravo.tabi.doctor.examination.model.Examination;
import com.ixravo.tabi.doctor.examination.model.ExaminationNotification;
import com.ixravo.tabi.doctor.examination.receiver.ExaminationNotificationReceiver;
import com.ixravo.tabi.event.log.dao.EventLogDao;
import com.ixravo.tabi.event.log.model.EventType;
import com.ixravo.tabi.event.notification.NotificationDialog;
import com.ixravo.tabi.event.receiver.EventAlarmReceiver;
import com.ixravo.tabi.receiver.DateChangedReceiver;
import com.ixravo.tabi.settings.Settings;
import com.ixravo.tabi.wizard.model.CycleType;
import com.renvavel.mipi.R;

import org.joda.time.DateMidnight;
import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * The daily reminder run as the alarm starts it, with its dialogs answered as a user would. The
 * alarm time comes from the real date (Settings.getAlarmTime), so the runs happen today.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderFlowTest {

	private final TabiApplication app = TestApp.app();
	private final DateMidnight today = new DateMidnight();
	private Settings settings;
	private DatabaseHelper db;

	/** Finished wizard, alarm at 20:00, every day up to lastHandled already handled. */
	private EventLogDao start(CycleType stage, int cycleDay, DateMidnight lastHandled) throws Exception {
		// the shared helper outlives each test's application
		db = DatabaseHelperUtil.getHelper(app);
		// The database is wiped before the wizard runs, so the only events present are the ones
		// the wizard and the test add.
		db.resetDatabase();
		// The cycle starts cycleDay - 1 days back, so today is day cycleDay: with 5, it began four
		// days ago. Going by the asserts below, 30 is the starting pill count and 20 and 0 the
		// alarm time.
		settings = TestApp.finishWizard(stage, today.minusDays(cycleDay - 1), 21, 7, 30, 20, 0);
		// The last handled date decides which days a run still has to cover. Yesterday leaves only
		// today, while three days back leaves two earlier days plus today.
		settings.setEventHandler_LastHandledDate(lastHandled);
		return db.getEventLogDao();
	}

	private void at(DateTime time) {
		// Only fields up to the minute are passed on, so any seconds in the given time are
		// dropped.
		app.setDateTimeProvider(new DebugDateTimeProvider(time.getYear(), time.getMonthOfYear(),
				time.getDayOfMonth(), time.getHourOfDay(), time.getMinuteOfHour()));
	}

	private Dialog alarm() {
		app.sendBroadcast(new Intent(app, EventAlarmReceiver.class));
		shadowOf(Looper.getMainLooper()).idle();
		// If the run showed no new dialog, this returns an earlier one. The snooze test relies on
		// that.
		return ShadowDialog.getLatestDialog();
	}

	/** When the alarm that starts the given receiver goes off, or -1. */
	private long alarmFor(Class<?> receiver) {
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getScheduledAlarms()) {
			// The first matching alarm is returned, with triggerAtTime in epoch millis.
			if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
				return a.triggerAtTime;
			}
		}
		return -1;
	}

	private static void click(Dialog dialog, int id, int times) {
		for (int i = 0; i < times; i++) {
			dialog.findViewById(id).performClick();
		}
		// Idles once after all the clicks, so work they post has run before the caller looks for
		// the next dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String header(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.header)).getText().toString();
	}

	@Test
	public void pillDayAfterTheAlarmShowsTheReminderAndTakenLogsThePill() throws Exception {
		EventLogDao dao = start(CycleType.PILL, 5, today.minusDays(1));
		// 21:00 is after the 20:00 alarm, so today's reminder is due.
		at(today.toDateTime().withHourOfDay(21));

		Dialog dialog = alarm();
		assertTrue(dialog instanceof NotificationDialog && dialog.isShowing());
		assertEquals(app.getString(R.string.pillReminderNotification_title), header(dialog));
		assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().size());

		click(dialog, R.id.notificationDialog_noteButton, 1);
		Dialog note = ShadowDialog.getLatestDialog();
		((EditText) note.findViewById(R.id.noteDialog_editor)).setText("late");
		click(note, R.id.noteDialog_positiveButton, 1);
		// Saving the note closes only the note dialog. The reminder stays up to be answered.
		assertTrue(!note.isShowing() && dialog.isShowing());

		// the pill reminder takes three clicks to answer
		click(dialog, R.id.notificationDialog_positiveButton, 2);
		assertTrue(dialog.isShowing());
		click(dialog, R.id.notificationDialog_positiveButton, 1);

		assertEquals("late", dao.getFirstEventOn(EventType.PILL_TAKEN, today).getNote());
		// 30 pills at the start, minus the one taken today, leaves 29.
		assertEquals(29, settings.getPillCount());
		assertEquals(today, settings.getEventHandler_LastHandledDate());
	}

	@Test
	public void missingTheDayAfterAMissedDayAsksForConfirmation() throws Exception {
		EventLogDao dao = start(CycleType.PILL, 5, today.minusDays(1));
		// Yesterday already has a missed pill, so missing today as well leads to a confirmation
		// dialog.
		dao.createEvent(EventType.PILL_MISSED, today.minusDays(1).toDate());
		at(today.toDateTime().withHourOfDay(21));

		// Three negative clicks, matching the three clicks the reminder needs for an answer.
		click(alarm(), R.id.notificationDialog_negativeButton, 3);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.pillMissedConfirmNotification_title), header(confirm));
		click(confirm, R.id.notificationDialog_positiveButton, 1);

		assertNotNull(dao.getFirstEventOn(EventType.PILL_MISSED, today));
		assertEquals(today, settings.getEventHandler_LastHandledDate());
	}

	@Test
	public void snoozeStoresTheDelayAndARunBeforeItShowsNothing() throws Exception {
		start(CycleType.PILL, 5, today.minusDays(1));
		// Alarm hour 0, with the clock at the real now, makes the reminder due whenever the test
		// runs.
		settings.setAlarmHour(0);
		at(new DateTime());

		Dialog reminder = alarm();
		click(reminder, R.id.notificationDialog_delayButton, 1);
		long before = System.currentTimeMillis();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		long until = settings.getNotificationDelayedUntil().getMillis();
		// The first delay option puts the until time exactly 295000 ms after the click, bounded by
		// the clock reads on either side of it.
		assertTrue(until >= before + 295000 && until <= System.currentTimeMillis() + 295000);
		// The alarm is set 5000 ms past the until time, so it fires 300000 ms, five minutes, after
		// the click.
		assertEquals(until + 5000, alarmFor(EventAlarmReceiver.class));
		assertTrue(!reminder.isShowing());

		Dialog last = ShadowDialog.getLatestDialog();
		at(new DateTime(until));
		// At exactly the until time the run still counts as delayed and shows nothing, so the
		// latest dialog is unchanged. A minute later, a new reminder appears.
		assertSame(last, alarm());
		at(new DateTime(until).plusMinutes(1));
		Dialog again = alarm();
		assertNotSame(last, again);
		assertTrue(again instanceof NotificationDialog && again.isShowing());
	}

	@Test
	public void twoMissedDaysInAutoModeAreLoggedAsTaken() throws Exception {
		EventLogDao dao = start(CycleType.PILL, 5, today.minusDays(3));
		at(today.toDateTime().withHourOfDay(21));

		// With three days since the last handled date, the first dialog is answered through
		// R.id.positiveButton, which logs both earlier days as taken.
		click(alarm(), R.id.positiveButton, 1);

		assertNotNull(dao.getFirstEventOn(EventType.PILL_TAKEN, today.minusDays(2)));
		assertNotNull(dao.getFirstEventOn(EventType.PILL_TAKEN, today.minusDays(1)));
		// 30 minus the two catch-up pills leaves 28. Today's pill is still unanswered.
		assertEquals(28, settings.getPillCount());
		// then today's reminder is asked
		assertEquals(app.getString(R.string.pillReminderNotification_title), header(ShadowDialog.getLatestDialog()));
	}

	@Test
	public void mensesCycleDayAsksWhetherMensesStartedAndLogsTheAnswer() throws Exception {
		EventLogDao dao = start(CycleType.MENSES, 3, today.minusDays(1));
		at(today.toDateTime().withHourOfDay(21));

		Dialog dialog = alarm();
		assertEquals(app.getString(R.string.mensesNotification_title), header(dialog));
		click(dialog, R.id.notificationDialog_positiveButton, 1);

		assertNotNull(dao.getFirstEventOn(EventType.MENSES_START, today));
		// The menses answer updates both its own handled date and the shared event handler date.
		assertEquals(today, settings.getMenses_lastHandledDate());
		assertEquals(today, settings.getEventHandler_LastHandledDate());
	}

	@Test
	public void midnightArmsTheReminderAndBootReschedulesMissedExaminationReminders() throws Exception {
		start(CycleType.PILL, 5, today.minusDays(1));
		Examination exam = new Examination();
		// The examination lies two hours ahead while its reminder is an hour past, which makes the
		// reminder a missed one.
		exam.setDate(new DateTime().plusHours(2).toDate());
		db.getExaminationDao().create(exam);
		ExaminationNotification missed = new ExaminationNotification();
		missed.setExaminationId(exam.getId());
		missed.setNotificationDate(new DateTime().minusHours(1).toDate());
		db.getExaminationNotificationDao().create(missed);

		// The date-changed broadcast arms today's event alarm. The boot broadcast that follows
		// sets the missed examination reminder for the moment it is handled.
		app.sendBroadcast(new Intent(app, DateChangedReceiver.class));
		long before = System.currentTimeMillis();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(settings.getAlarmTime().getMillis(), alarmFor(EventAlarmReceiver.class));
		long exams = alarmFor(ExaminationNotificationReceiver.class);
		// The rescheduled reminder's time has to fall between the clock read before the boot
		// broadcast and the one here.
		assertTrue(exams >= before && exams <= System.currentTimeMillis());
	}
}
