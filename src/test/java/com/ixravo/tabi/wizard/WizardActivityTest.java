package com.ixravo.tabi.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;

import com.ixravo.tabi.TestApp;
import com.ixravo.tabi.database.DatabaseHelper;
import com.ixravo.tabi.database.util.DatabaseHelperUtil;
import com.ixravo.tabi.event.log.model.EventLog;
import com.ixravo.tabi.event.log.model.EventLogBackup;
import com.ixravo.tabi.event.log.model.EventType;
import com.ixravo.tabi.settings.Settings;
import com.ixravo.tabi.stubs.ContactsStandInProvider;
import com.ixravo.tabi.wizard.model.CycleType;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.renvavel.mipi.R;

import java.util.List;

import org.joda.time.DateMidnight;
import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Walks WizardActivity as the user does, step by step. */
@RunWith(RobolectricTestRunner.class)
public class WizardActivityTest {

	/**
	 * Kept so a test can pause and resume the wizard around a returned result.
	 */
	private ActivityController<WizardActivity> controller;
	private WizardActivity activity;
	private DatabaseHelper db;

	@Before
	public void setUp() {
		// SaveWizardDataTask runs at once on the calling thread; its onPostExecute on the looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// A fresh database for each test: the shared helper outlives the test that opened it.
		OpenHelperManager.setHelper(null);
		db = DatabaseHelperUtil.getHelper(TestApp.app());
	}

	@After
	public void tearDown() {
		// Clears the helper again so the next test does not reuse this one.
		OpenHelperManager.setHelper(null);
	}

	private void start() {
		// The reminders' own run after the save (ReminderFlowTest) is held off by a snooze.
		new Settings(TestApp.app()).setNotificationDelayedUntil(new DateTime().plusDays(1));
		// setup() runs the wizard through create, start and resume; the idle that follows shows
		// the greeting step.
		controller = Robolectric.buildActivity(WizardActivity.class).setup();
		activity = controller.get();
		idle();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private void clickDialog(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(id).performClick();
		idle();
	}

	/** Greeting to the cycle-start step, on the pill branch. */
	private void walkToCycleStart(String pillDays, String pillFreeDays, boolean todayTaken) {
		start();
		click(R.id.wizard_greetingStep_nextButton);
		type(R.id.wizard_pillSetup_editor, "Lovia");
		click(R.id.wizard_pillSetup_nextButton);
		type(R.id.wizard_pillSetup_editor, pillDays);
		click(R.id.wizard_pillSetup_nextButton);
		// A pill-day count other than 21 asks for confirmation in a dialog first; the same holds
		// below for a pill-free count other than 7.
		if (!"21".equals(pillDays)) {
			clickDialog(R.id.positiveButton);
		}
		type(R.id.wizard_pillSetup_editor, pillFreeDays);
		click(R.id.wizard_pillSetup_nextButton);
		if (!"7".equals(pillFreeDays)) {
			clickDialog(R.id.positiveButton);
		}
		type(R.id.wizard_pillSetup_pillCount, "63");
		click(R.id.wizard_pillSetup_nextButton);
		click(R.id.wizard_optionDialog_negativeButton); // taking pills
		// The positive button answers that today's pill was already taken.
		click(todayTaken ? R.id.wizard_optionDialog_positiveButton : R.id.wizard_optionDialog_negativeButton);
	}

	@Test
	public void walkingTheStepsStoresTheSettingsAndTheCycleStart() throws Exception {
		TestApp.activate();
		// 24 and 4 are both non-default, so this walk passes both confirmation dialogs.
		walkToCycleStart("24", "4", true);
		type(R.id.wizard_pillSetup_editor, "10"); // pills left in the pack
		click(R.id.wizard_pillSetup_nextButton);
		type(R.id.timeEditor_hour, "08");
		type(R.id.timeEditor_minute, "30");
		click(R.id.wizard_alarmTime_nextButton);
		click(R.id.wizard_optionDialog_positiveButton); // enter doctor details
		type(R.id.doctorDetailsForm_nameEditor, "Dr Kovacs");
		click(R.id.wizard_doctorDetails_nextButton);
		click(R.id.wizard_confirm_nextButton);
		click(R.id.wizard_optionDialog_positiveButton); // OK: save

		Settings settings = new Settings(TestApp.app());
		assertTrue(activity.isFinishing());
		assertEquals(24, settings.getPillDays());
		assertEquals(4, settings.getPillOffDays());
		assertEquals(63, settings.getPillCount());
		assertEquals(8, settings.getAlarmHour());
		assertEquals(30, settings.getAlarmMinute());
		assertEquals("Dr Kovacs", settings.getDoctorDetails().name);
		assertTrue(settings.isWizardFinished());
		assertTrue(settings.isFirstStartModeEnabled());
		// 10 of 24 left with today's taken: today is pill day 14.
		EventLog start = db.getEventLogDao().getLatestEvent(EventType.PILL_CYCLE_START);
		assertEquals(new DateMidnight().minusDays(13).toDate(), start.getDate());
	}

	@Test
	public void aContactPickedOnReturningToTheDoctorStepStaysInTheForm() {
		TestApp.activate();
		// Registers ContactsStandInProvider under the contacts authority and adds a phone row for
		// contact 42, so the picked contact URI resolves to a name.
		Robolectric.setupContentProvider(ContactsStandInProvider.class, ContactsContract.AUTHORITY);
		ContentValues phone = new ContentValues();
		phone.put(Phone.CONTACT_ID, 42);
		phone.put(Phone.NUMBER, "555-0199");
		phone.put(Phone.DISPLAY_NAME, "Dr. Berg");
		TestApp.app().getContentResolver().insert(Phone.CONTENT_URI, phone);
		walkToCycleStart("21", "7", false);
		type(R.id.wizard_pillSetup_editor, "21");
		click(R.id.wizard_pillSetup_nextButton);
		click(R.id.wizard_alarmTime_nextButton);
		click(R.id.wizard_optionDialog_positiveButton); // enter doctor details
		type(R.id.doctorDetailsForm_nameEditor, "Dr Kovacs");
		click(R.id.wizard_doctorDetails_nextButton);
		// After the step past the doctor form, going back returns to that form with the name typed
		// earlier.
		activity.onBackPressed(); // back to the doctor step
		idle();

		click(R.id.doctorDetailsForm_contactPicker);
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		// The result arrives while the activity is paused and is followed by a resume, the order
		// the platform uses when a picker returns.
		controller.pause();
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 42)));
		controller.resume();
		idle();

		// The picked contact's name replaces the typed one and is still in the form after the
		// resume.
		assertEquals("Dr. Berg",
				((EditText) activity.findViewById(R.id.doctorDetailsForm_nameEditor)).getText().toString());
	}

	@Test
	public void aValueOutsideTheStepsRangeKeepsNextDisabled() {
		TestApp.activate();
		walkToCycleStart("21", "7", true);
		View next = activity.findViewById(R.id.wizard_pillSetup_nextButton);
		type(R.id.wizard_pillSetup_editor, "21"); // today's taken: at most 20 left
		assertFalse(next.isEnabled());
		// Zero left passes the range check, so the upper bound is what blocked 21.
		type(R.id.wizard_pillSetup_editor, "0");
		assertTrue(next.isEnabled());
	}

	@Test
	public void runningAgainOverStoredEventsKeepsThemAsBackup() throws Exception {
		DateMidnight oldStart = new DateMidnight().minusDays(60);
		// Completes an earlier setup whose pill cycle began 60 days ago, so its events are already
		// stored when the wizard runs again.
		TestApp.finishWizard(CycleType.PILL, oldStart, 21, 7, 21, 20, 0);
		walkToCycleStart("21", "7", false);
		type(R.id.wizard_pillSetup_editor, "21"); // a full pack: starts today
		click(R.id.wizard_pillSetup_nextButton);
		click(R.id.wizard_alarmTime_nextButton);
		click(R.id.wizard_optionDialog_negativeButton); // no doctor
		click(R.id.wizard_confirm_nextButton);
		click(R.id.wizard_optionDialog_positiveButton);
		clickDialog(R.id.positiveButton); // yes, keep

		List<EventLogBackup> backup = db.getEventLogBackupDao().queryForAll();
		// Only the old cycle start is kept, copied into the backup table with its original date.
		assertEquals(1, backup.size());
		assertEquals(EventType.PILL_CYCLE_START, backup.get(0).getType());
		assertEquals(oldStart.toDate(), backup.get(0).getDate());
		// With a full pack left and today's pill not taken, the new cycle starts today.
		assertEquals(new DateMidnight().toDate(),
				db.getEventLogDao().getLatestEvent(EventType.PILL_CYCLE_START).getDate());
	}
}
