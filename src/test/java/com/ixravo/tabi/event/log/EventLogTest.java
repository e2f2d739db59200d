/*
 * Drives the event log viewer, the note editor and the unexpected-event dialog against the real
 * database helper. Each test seeds events through the DAO and builds the activity. It then reads
 * the viewer's list only after the main looper has run, because the loading task delivers its
 * result there. The list mixes String month headers with EventLogItem rows, so every position in
 * the asserts counts the headers too.
 */
package com.ixravo.tabi.event.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixravo.tabi.TestApp;
import com.ixravo.tabi.database.DatabaseHelper;
import com.ixravo.tabi.database.util.DatabaseHelperUtil;
import com.ixravo.tabi.event.log.model.EventLog;
import com.ixravo.tabi.event.log.model.EventLogItem;
import com.ixravo.tabi.event.log.model.EventType;
import com.ixravo.tabi.event.log.unexpected.UnexpectedEventLogDialogActivity;
import com.renvavel.mipi.R;

import org.joda.time.DateMidnight;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventLogTest {

	/**
	 * A date early in the month, so plusDays(5) stays in January and plusMonths(1) lands in
	 * February.
	 */
	private static final DateMidnight JAN = new DateMidnight(2024, 1, 10);

	private DatabaseHelper db;

	@Before
	public void setUp() throws Exception {
		TestApp.activate();
		db = DatabaseHelperUtil.getHelper(TestApp.app());
		// the shared helper outlives a test: start each one with empty tables
		db.resetDatabase();
		// the viewer's AsyncTask loads on the calling thread; its result is posted to the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * createEvent is given only a type and a date, so the note is set afterwards and written with
	 * a second update; the stored log is returned so a test can look it up by id.
	 */
	private EventLog event(EventType type, DateMidnight day, String note) throws Exception {
		EventLog log = db.getEventLogDao().createEvent(type, day.toDate());
		log.setNote(note);
		db.getEventLogDao().update(log);
		return log;
	}

	/**
	 * Runs the main looper first so any pending load result is bound to the ListView before it is
	 * read.
	 */
	private ListView list(Activity viewer) {
		ShadowLooper.idleMainLooper();
		return (ListView) viewer.findViewById(R.id.eventLogViewer_listView);
	}

	@Test
	public void monthSectionsAndPillFilter() throws Exception {
		event(EventType.PILL_TAKEN, JAN, null);
		event(EventType.MENSES_START, JAN.plusDays(5), null);
		event(EventType.PILL_TAKEN, JAN.plusMonths(1), null);
		event(EventType.UNEXPECTED_EVENT, JAN.plusMonths(1).plusDays(1), "headache");
		EventLogViewerActivity viewer = Robolectric.buildActivity(EventLogViewerActivity.class).setup().get();

		List<Object> headers = new ArrayList<Object>();
		ListAdapter adapter = list(viewer).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof String) {
				headers.add(adapter.getItem(i));
			}
		}
		// Two events fall in January 2024 and two in February 2024, so the headers appear in that
		// order.
		assertEquals("[January (2024), February (2024)]", headers.toString());
		// Two headers plus four event rows make 6 entries.
		assertEquals(6, adapter.getCount());

		viewer.findViewById(R.id.eventLogViewer_categorySpinner).performClick();
		ListView categories = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		// The category dialog lists the filters in enum order, so the PILL ordinal is also its row
		// position.
		categories.performItemClick(null, CategoryAdapter.FilterType.PILL.ordinal(), 0);

		adapter = list(viewer).getAdapter();
		// Only the two PILL_TAKEN events stay, each under its own month header: header, row,
		// header, row, which gives 4 entries with the rows at 1 and 3.
		assertEquals(4, adapter.getCount());
		for (int i : new int[] { 1, 3 }) {
			assertEquals(EventType.PILL_TAKEN, ((EventLogItem) adapter.getItem(i)).getEventLog().getType());
		}
		// The spinner button's label changes to the chosen filter's name.
		assertEquals(CategoryAdapter.FilterType.PILL.toString(),
				((Button) viewer.findViewById(R.id.eventLogViewer_categorySpinner)).getText().toString());
	}

	@Test
	public void editedNoteIsStoredAndShown() throws Exception {
		EventLog pill = event(EventType.PILL_TAKEN, JAN, "old");
		event(EventType.UNEXPECTED_EVENT, JAN.plusDays(1), "fever");
		EventLogViewerActivity viewer = Robolectric.buildActivity(EventLogViewerActivity.class).setup().get();
		ListView list = list(viewer);

		// a tap on the unexpected event opens its own editor
		list.performItemClick(null, 2, 0);
		Intent unexpected = shadowOf(viewer).getNextStartedActivityForResult().intent;
		assertEquals(UnexpectedEventLogDialogActivity.class.getName(), unexpected.getComponent().getClassName());

		// Row 1 is the January pill event (header 0, pill 1, unexpected 2); its edit button starts
		// the note editor for a result.
		list.getAdapter().getView(1, null, list).findViewById(R.id.eventLogListItem_editButton).performClick();
		Intent edit = shadowOf(viewer).getNextStartedActivityForResult().intent;
		// The editor is built from the exact intent the viewer started, so it gets the same extras
		// and loads the pill's stored note.
		Activity editor = Robolectric.buildActivity(NoteEditorDialogActivity.class, edit).setup().get();
		EditText notes = (EditText) editor.findViewById(R.id.noteEditorDialog_notesEditor);
		assertEquals("old", notes.getText().toString());
		notes.setText("took it late");
		editor.findViewById(R.id.noteEditorDialog_positiveButton).performClick();

		// The positive button writes the new note to the database before the viewer is told
		// anything.
		assertEquals("took it late", db.getEventLogDao().queryForId(pill.getId()).getNote());
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		// The result is handed to the viewer by hand; list() then runs the looper so the reloaded
		// rows show the new note.
		shadowOf(viewer).receiveResult(edit, Activity.RESULT_OK, null);
		list = list(viewer);
		TextView shown = (TextView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.eventLogListItem_notesView);
		assertEquals("took it late", shown.getText().toString());
	}

	/**
	 * Opens the date dialog from the dialog's date button, sets the picker and confirms it;
	 * DatePicker months count from 0, hence the minus one.
	 */
	private void pickDate(Activity dialogActivity, DateMidnight day) {
		dialogActivity.findViewById(R.id.unexpectedEventDialog_dateButton).performClick();
		ShadowDialog dialog = shadowOf(ShadowDialog.getLatestDialog());
		DatePicker picker = (DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.datePicker);
		picker.updateDate(day.getYear(), day.getMonthOfYear() - 1, day.getDayOfMonth());
		dialog.clickOn(R.id.positiveButton);
	}

	@Test
	public void newUnexpectedEventOnPastDateAndFutureRefused() throws Exception {
		// Three days before the real today, so the date is always in the past whenever the test
		// runs.
		DateMidnight past = new DateMidnight().minusDays(3);
		Activity activity = Robolectric.buildActivity(UnexpectedEventLogDialogActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.unexpectedEventDialog_messageEditor)).setText("dizzy");
		pickDate(activity, past);
		Button dateButton = (Button) activity.findViewById(R.id.unexpectedEventDialog_dateButton);
		String pastLabel = dateButton.getText().toString();

		// Tomorrow is refused with a toast, and the button keeps showing the earlier past date.
		pickDate(activity, new DateMidnight().plusDays(1));
		assertEquals(activity.getString(R.string.unexpectedEventLogDialog_isAfterToast), ShadowToast.getTextOfLatestToast());
		assertEquals(pastLabel, dateButton.getText().toString());

		// Saving stores the typed note with the accepted past date, not the refused one, and
		// closes the dialog.
		activity.findViewById(R.id.unexpectedEventDialog_positiveButton).performClick();
		EventLog stored = db.getEventLogDao().getLatestEvent(EventType.UNEXPECTED_EVENT);
		assertEquals("dizzy", stored.getNote());
		assertEquals(past, new DateMidnight(stored.getDate()));
		assertTrue(activity.isFinishing());
	}
}
