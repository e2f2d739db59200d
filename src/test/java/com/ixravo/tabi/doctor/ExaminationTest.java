/*
 * Covers examinations end to end. An examination is created through the list, the create/edit
 * dialog and the doctor address picker, then edited and deleted from the view dialog, and its
 * reminder alarm is fired. Each test starts with the wizard finished and an empty database. It
 * then either goes through the screens or stores rows with ExaminationService, which also writes
 * the reminder rows that reminders() reads back by examination id. Dates are compared in whole
 * minutes because the dialog only sets a date, an hour and a minute.
 */
package com.ixravo.tabi.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import com.ixravo.tabi.TestApp;
import com.ixravo.tabi.common.TimeEditor;
import com.ixravo.tabi.database.DatabaseHelper;
import com.ixravo.tabi.database.util.DatabaseHelperUtil;
import com.ixravo.tabi.doctor.examination.ExaminationNotificationScheduler;
import com.ixravo.tabi.doctor.examination.ExaminationService;
import com.ixravo.tabi.doctor.examination.model.Examination;
import com.ixravo.tabi.doctor.examination.model.ExaminationNotification;
import com.ixravo.tabi.doctor.examination.receiver.ExaminationNotificationReceiver;
import com.ixravo.tabi.doctor.examination.ui.CreateEditExaminationDialog;
import com.ixravo.tabi.doctor.examination.ui.ExaminationListActivity;
import com.ixravo.tabi.doctor.examination.ui.ExaminationNotificationDialog;
import com.ixravo.tabi.doctor.examination.ui.ViewExaminationDialogActivity;
import com.ixravo.tabi.doctor.model.DoctorDetails;
import com.ixravo.tabi.doctor.pickaddress.DoctorAddressPickerDialogActivity;
import com.renvavel.mipi.R;

import java.util.List;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Examinations, their reminders and the reminder alarm. */
@RunWith(RobolectricTestRunner.class)
public class ExaminationTest {

	/**
	 * The shared helper, reset in setUp, through which every test reads and writes rows.
	 */
	private DatabaseHelper db;

	@Before
	public void setUp() throws Exception {
		TestApp.activate().setWizardFinished(true);
		db = DatabaseHelperUtil.getHelper(TestApp.app());
		// ORMLite's shared helper outlives each test's application, and its rows with it
		db.resetDatabase();
	}

	/**
	 * Stores through ExaminationService rather than the DAO so the reminder rows are created too.
	 * The tests below rely on four of them existing.
	 */
	private Examination store(DateTime when) throws Exception {
		Examination exam = new Examination();
		exam.setDate(when.toDate());
		exam.setAddress("Clinic");
		new ExaminationService(TestApp.app(), db).createExamination(exam);
		return exam;
	}

	/**
	 * Reminders are looked up by their examination id column, so the query still works after the
	 * examination itself has been deleted.
	 */
	private List<ExaminationNotification> reminders(Examination exam) throws Exception {
		return db.getExaminationNotificationDao().queryForEq(ExaminationNotification.COLUMN_EXAMINATION_ID,
				exam.getId());
	}

	/** Picks the date and time on the create/edit dialog and taps save. */
	private static void save(Activity dialog, DateTime when) {
		((DatePicker) dialog.findViewById(R.id.createExamination_date)).updateDate(when.getYear(),
				when.getMonthOfYear() - 1, when.getDayOfMonth());
		// The DatePicker call above takes a zero-based month, hence getMonthOfYear() - 1: for
		// example, June, which is 6 in Joda, becomes 5.
		TimeEditor time = (TimeEditor) dialog.findViewById(R.id.createExamination_time);
		time.setCurrentHour(when.getHourOfDay());
		time.setCurrentMinute(when.getMinuteOfHour());
		dialog.findViewById(R.id.createExamination_saveButton).performClick();
	}

	/**
	 * Truncates epoch millis to whole minutes, so 10:30:00 and 10:30:59.999 compare equal while
	 * 10:31 does not.
	 */
	private static long minutes(java.util.Date date) {
		return date.getTime() / 60000;
	}

	@Test
	public void anExaminationFourDaysAheadIsStoredWithFourRemindersAndAPastTimeIsRefused() throws Exception {
		DoctorDetails details = new DoctorDetails();
		// Two addresses are stored, so picking row 1 shows that the picker returns the tapped
		// entry, "Clinic", not the first one.
		details.addressAndOpenHours = new String[] {"Health Centre", "Clinic"};
		TestApp.activate().setDoctorDetails(details);
		ExaminationListActivity list = Robolectric.buildActivity(ExaminationListActivity.class).setup().get();
		list.findViewById(R.id.examinationList_addButton).performClick();
		IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
		CreateEditExaminationDialog dialog = Robolectric.buildActivity(CreateEditExaminationDialog.class, add.intent)
				.setup().get();
		// the location comes from the doctor's stored addresses
		dialog.findViewById(R.id.createExamination_addLocationButton).performClick();
		IntentForResult pick = shadowOf(dialog).getNextStartedActivityForResult();
		Activity picker = Robolectric.buildActivity(DoctorAddressPickerDialogActivity.class, pick.intent).setup().get();
		shadowOf((ListView) picker.findViewById(R.id.doctorAddressPicker_listView)).performItemClick(1);
		// The picker's result code and intent are handed back to the dialog by hand, since each
		// activity here is built on its own.
		shadowOf(dialog).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

		// A time one hour in the past is refused with the expired-date toast. The dialog stays
		// open and nothing is written.
		save(dialog, new DateTime().minusHours(1));
		assertFalse(dialog.isFinishing());
		assertEquals(dialog.getString(R.string.createExamination_expiredDateAlert), ShadowToast.getTextOfLatestToast());
		assertEquals(0, db.getExaminationDao().countOf());

		// At four days ahead, the service writes four reminder rows, as checked below. The seconds
		// are zeroed so only the minute matters.
		DateTime when = new DateTime().plusDays(4).withTime(10, 30, 0, 0);
		save(dialog, when);
		assertTrue(dialog.isFinishing());
		List<Examination> stored = db.getExaminationDao().queryForAll();
		assertEquals(1, stored.size());
		assertEquals(minutes(when.toDate()), minutes(stored.get(0).getDate()));
		assertEquals("Clinic", stored.get(0).getAddress());
		assertEquals(4, reminders(stored.get(0)).size());

		// Delivering the add request's result lets the list reload. After that, its adapter holds
		// the one stored examination.
		shadowOf(list).receiveResult(add.intent, Activity.RESULT_OK, null);
		assertEquals(1, ((ListView) list.findViewById(R.id.examinationList_listView)).getAdapter().getCount());
	}

	@Test
	public void leavingTheHourFieldForTheNoteLeavesTheFocusOnTheNote() {
		Activity dialog = Robolectric.buildActivity(CreateEditExaminationDialog.class).setup().get();
		EditText hour = (EditText) dialog.findViewById(R.id.timeEditor_hour);
		EditText note = (EditText) dialog.findViewById(R.id.createExamination_note);
		hour.requestFocus();
		// On losing focus, the single digit is padded to "09". Focus must stay on the note the
		// user moved to, not jump to the minute field.
		hour.setText("9");
		note.requestFocus();

		assertEquals("09", hour.getText().toString());
		assertTrue(note.isFocused());
		assertFalse(dialog.findViewById(R.id.timeEditor_minute).isFocused());
	}

	@Test
	public void editingMovesTheExaminationAndItsReminders() throws Exception {
		Examination exam = store(new DateTime().plusDays(4));
		Activity view = Robolectric.buildActivity(ViewExaminationDialogActivity.class,
				ViewExaminationDialogActivity.getLaunchIntent(TestApp.app(), exam.getId())).setup().get();
		view.findViewById(R.id.viewExamination_editButton).performClick();
		// The edit button starts the create/edit dialog. Its intent is replayed into a new dialog
		// that saves the later date.
		Intent edit = shadowOf(view).getNextStartedActivity();

		DateTime later = new DateTime().plusDays(10).withTime(9, 0, 0, 0);
		save(Robolectric.buildActivity(CreateEditExaminationDialog.class, edit).setup().get(), later);

		assertEquals(minutes(later.toDate()), minutes(db.getExaminationDao().queryForId(exam.getId()).getDate()));
		List<ExaminationNotification> moved = reminders(exam);
		assertEquals(4, moved.size());
		// exam still holds its original date, four days ahead. Every reminder falling after it
		// shows the reminders were recomputed for the new date, ten days ahead.
		for (ExaminationNotification reminder : moved) {
			assertTrue(reminder.getNotificationDate().after(exam.getDate()));
		}
	}

	@Test
	public void deletingRemovesTheExaminationAndItsReminders() throws Exception {
		Examination exam = store(new DateTime().plusDays(4));
		Activity view = Robolectric.buildActivity(ViewExaminationDialogActivity.class,
				ViewExaminationDialogActivity.getLaunchIntent(TestApp.app(), exam.getId())).setup().get();
		view.findViewById(R.id.viewExamination_deleteButton).performClick();
		// The delete button opens a confirmation dialog, and its positive button carries out the
		// delete.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();

		assertNull(db.getExaminationDao().queryForId(exam.getId()));
		// The reminder rows must go along with the examination.
		assertEquals(0, reminders(exam).size());
		assertTrue(view.isFinishing());
	}

	@Test
	public void aMissedReminderAlarmOpensTheDialogForItsExamination() throws Exception {
		Examination exam = store(new DateTime().plusDays(4));
		ExaminationNotification missed = reminders(exam).get(0);
		// Moving the first reminder one hour into the past makes it a missed one.
		missed.setNotificationDate(new DateTime().minusHours(1).toDate());
		db.getExaminationNotificationDao().update(missed);

		// at boot the missed reminders are set for now
		new ExaminationNotificationScheduler(TestApp.app()).schedule(true);
		AlarmManager alarms = (AlarmManager) TestApp.app().getSystemService(Context.ALARM_SERVICE);
		// Only alarms whose saved intent targets ExaminationNotificationReceiver are fired. Any
		// other scheduled alarm is left alone.
		for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()
					.equals(ExaminationNotificationReceiver.class.getName())) {
				alarm.operation.send();
			}
		}
		// send posts the broadcast, and idling the main looper delivers it so the receiver can
		// start its dialog.
		shadowOf(Looper.getMainLooper()).idle();

		// The receiver starts the dialog from the application context, so the started intent is
		// read from the application's shadow.
		Intent opened = shadowOf(TestApp.app()).getNextStartedActivity();
		assertEquals(ExaminationNotificationDialog.class.getName(), opened.getComponent().getClassName());
		// -1 is returned only if the extra is missing, and the id check below would then fail.
		int id = opened.getIntExtra(ExaminationNotificationReceiver.EXTRA_NOTIFICATION_ID, -1);
		assertEquals(missed.getId(), id);
		assertEquals(exam.getId(), db.getExaminationNotificationDao().queryForId(id).getExaminationId());
	}
}
