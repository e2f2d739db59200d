/*
 * Exercises the app's grid menus and the screens they open; most tests first finish the setup
 * wizard through TestApp.finishWizard with a chosen cycle stage and start day. tap clicks one grid
 * cell and takes the next intent the menu started. tapAll reduces every tap to a short class name
 * or a URL, so one assert checks a whole menu in cell order. Other tests open the pill-count,
 * alarm-time, menses and debug screens and check what they store in Settings and the event log.
 */
package com.ixravo.tabi.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TimePicker;
import android.webkit.WebView;

import com.ixravo.tabi.Config;
import com.ixravo.tabi.TestApp;
import com.ixravo.tabi.about.AboutActivity;
import com.ixravo.tabi.backup.ui.CreateBackupActivity;
import com.ixravo.tabi.database.util.DatabaseHelperUtil;
import com.ixravo.tabi.debug.DebugActivity;
import com.ixravo.tabi.doctor.DoctorDetailsEditorActivity;
import com.ixravo.tabi.doctor.call.CallDoctorDialogActivity;
import com.ixravo.tabi.doctor.examination.ui.ExaminationListActivity;
import com.ixravo.tabi.event.log.EventLogViewerActivity;
import com.ixravo.tabi.event.log.dao.EventLogDao;
import com.ixravo.tabi.event.log.model.EventType;
import com.ixravo.tabi.event.log.unexpected.UnexpectedEventLogDialogActivity;
import com.ixravo.tabi.help.HelpActivity;
import com.ixravo.tabi.help.HelpAnchor;
import com.ixravo.tabi.menses.MensesMenuActivity;
import com.ixravo.tabi.menu.doctor.DoctorMenuActivity;
import com.ixravo.tabi.menu.main.MainMenuActivity;
import com.ixravo.tabi.menu.main.items.MensesMenuItem;
import com.ixravo.tabi.menu.pill.PillMenuActivity;
import com.ixravo.tabi.menu.settings.SettingsMenuActivity;
import com.ixravo.tabi.menu.web.WebMenuActivity;
import com.ixravo.tabi.pill.ModifyAlarmTimeAcitivity;
import com.ixravo.tabi.pill.ModifyPillCountAcitivity;
import com.ixravo.tabi.settings.CreateAppwidgetPasswordActivity;
import com.ixravo.tabi.settings.Settings;
import com.ixravo.tabi.wizard.WizardActivity;
import com.ixravo.tabi.wizard.model.CycleType;
import com.renvavel.mipi.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.joda.time.DateMidnight;
import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {

	/**
	 * Computed once when the class loads, so every test compares against the same midnight.
	 */
	private static final DateMidnight TODAY = new DateMidnight();

	/**
	 * The database helper is static and outlives each test's application, which already holds it:
	 * empty it instead of replacing it.
	 */
	@Before
	public void emptyDatabase() throws Exception {
		DatabaseHelperUtil.getHelper(TestApp.app()).resetDatabase();
	}

	/**
	 * Finishes the wizard with 21 pill days and 7 off days; the tests below read these back as 10
	 * pills left and an 08:00 alarm.
	 */
	private Settings start(CycleType stage, DateMidnight cycleStart) throws Exception {
		return TestApp.finishWizard(stage, cycleStart, 21, 7, 10, 8, 0);
	}

	private static Activity open(Class<? extends Activity> menu) {
		return Robolectric.buildActivity(menu).setup().get();
	}

	private static Intent tap(Activity menu, int cell) {
		GridView grid = (GridView) menu.findViewById(R.id.gridview);
		// The cell's own view is passed in, and its index serves as both position and id.
		grid.performItemClick(grid.getAdapter().getView(cell, null, grid), cell, cell);
		// Null when the tap started no activity; otherwise the intent is taken from the queue, so
		// each tap sees only its own.
		return shadowOf(menu).getNextStartedActivity();
	}

	/** Taps every cell of the menu's grid; returns what each tap started, as "Class" or the URL. */
	private static List<String> tapAll(Class<? extends Activity> menuClass) {
		Activity menu = open(menuClass);
		List<String> opened = new ArrayList<String>();
		int cells = ((GridView) menu.findViewById(R.id.gridview)).getCount();
		for (int i = 0; i < cells; i++) {
			Intent next = tap(menu, i);
			if (next != null) {
				// Activity intents are reduced to the text after the last dot so they match
				// names(); URL intents have no component and give their data string instead.
				opened.add(next.getComponent() != null ? next.getComponent().getShortClassName()
						.replaceAll(".*\\.", "") : next.getDataString());
			}
		}
		return opened;
	}

	private void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
	}

	@Test
	public void everyMenuItemOpensItsScreen() throws Exception {
		start(CycleType.PILL, TODAY);
		// The main menu's cells in order; a menu with a different order or count fails here.
		assertEquals(names(EventLogViewerActivity.class, UnexpectedEventLogDialogActivity.class,
				SettingsMenuActivity.class, PillMenuActivity.class, DoctorMenuActivity.class,
				CreateBackupActivity.class, HelpActivity.class, AboutActivity.class,
				WebMenuActivity.class), tapAll(MainMenuActivity.class));
		// Both the add and remove cells open the same count screen, so its class appears twice.
		assertEquals(names(ModifyPillCountAcitivity.class, ModifyPillCountAcitivity.class,
				ModifyAlarmTimeAcitivity.class), tapAll(PillMenuActivity.class));
		assertEquals(names(CreateAppwidgetPasswordActivity.class, WizardActivity.class),
				tapAll(SettingsMenuActivity.class));
		assertEquals(names(DoctorDetailsEditorActivity.class, CallDoctorDialogActivity.class,
				ExaminationListActivity.class), tapAll(DoctorMenuActivity.class));
		// The web menu's cells open the configured URLs instead of activities.
		assertEquals(Arrays.asList(Config.getWebpageURL(), Config.getFacebookURL()),
				tapAll(WebMenuActivity.class));
	}

	/**
	 * Simple names match the stripped short class names that tapAll returns.
	 */
	private static List<String> names(Class<?>... classes) {
		List<String> result = new ArrayList<String>();
		for (Class<?> c : classes) {
			result.add(c.getSimpleName());
		}
		return result;
	}

	@Test
	public void helpOpensAtItsAnchorAndAboutShowsItsPage() throws Exception {
		Activity help = Robolectric.buildActivity(HelpActivity.class,
				HelpActivity.createLaunchIntent(TestApp.app(), HelpAnchor.examination)).setup().get();
		// The help page loads the asset with the anchor as its URL fragment.
		assertEquals("file:///android_asset/en-splash.html#examination",
				shadowOf((WebView) help.findViewById(R.id.helpActivity_webView)).getLastLoadedUrl());
		// The "\\A" delimiter makes next() return the whole asset, which must hold an element with
		// that id for the fragment to land anywhere.
		Scanner page = new Scanner(help.getAssets().open("en-splash.html")).useDelimiter("\\A");
		assertTrue(page.next().contains("id=\"examination\""));

		Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("file:///android_asset/en-about.html",
				shadowOf((WebView) about.findViewById(R.id.aboutActivity_webView)).getLastLoadedUrl());
		// Opening the asset throws if it is absent; the stream is only closed again.
		about.getAssets().open("en-about.html").close();
		about.findViewById(R.id.aboutActivity_closeButton).performClick();
		assertTrue(about.isFinishing());
	}

	/** Opens the pill menu's add (cell 0) or remove (cell 1) screen and changes the count. */
	private Settings changePillCount(int cell, int pickerId, String amount) throws Exception {
		Settings settings = start(CycleType.PILL, TODAY);
		Activity dialog = Robolectric.buildActivity(ModifyPillCountAcitivity.class,
				tap(open(PillMenuActivity.class), cell)).setup().get();
		Button ok = (Button) dialog.findViewById(R.id.modifyPillCount_okButton);
		assertFalse(ok.isEnabled());
		dialog.findViewById(pickerId).performClick();
		((EditText) dialog.findViewById(R.id.modifyPillCount_pillCountEditor)).setText(amount);
		ok.performClick();
		confirm();
		return settings;
	}

	@Test
	public void addingTwoBoxesToTenPillsStores52() throws Exception {
		Settings settings = changePillCount(0, R.id.modifyPillCount_boxes, "2");
		// 10 pills plus two boxes gives 52, so each box counts 21 pills here.
		assertEquals(52, settings.getPillCount());
	}

	@Test
	public void removingMoreThanRemainStoresZero() throws Exception {
		Settings settings = changePillCount(1, R.id.modifyPillCount_pieces, "11");
		// Removing 11 of 10 pills stores 0 rather than -1.
		assertEquals(0, settings.getPillCount());
	}

	@Test
	public void newAlarmTimeIsStoredAndTheAlarmSet() throws Exception {
		// Skips the test at 23:58 and 23:59, when a 23:59 alarm for today could already be due or
		// past.
		assumeTrue(new DateTime().getHourOfDay() < 23 || new DateTime().getMinuteOfHour() < 58);
		Settings settings = start(CycleType.PILL, TODAY);
		Activity dialog = Robolectric.buildActivity(ModifyAlarmTimeAcitivity.class).setup().get();
		EditText hour = (EditText) dialog.findViewById(R.id.timeEditor_hour);
		assertEquals("08", hour.getText().toString());
		hour.setText("23");
		((EditText) dialog.findViewById(R.id.timeEditor_minute)).setText("59");
		dialog.findViewById(R.id.modifyAlarmTime_okButton).performClick();

		assertEquals(23, settings.getAlarmHour());
		assertEquals(59, settings.getAlarmMinute());
		AlarmManager alarms = (AlarmManager) dialog.getSystemService(Context.ALARM_SERVICE);
		DateTime alarm = new DateTime(shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs());
		// The alarm is compared to the minute: seconds and milliseconds are cleared before the
		// compare.
		assertEquals(TODAY.toDateTime().withTime(23, 59, 0, 0), alarm.withSecondOfMinute(0)
				.withMillisOfSecond(0));
		assertEquals(dialog.getString(R.string.mofifyAlarmTimeAcitivity_saveConfirm),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mensesStartedFromTheMenuTurnsTodaysEmptyIntoStart() throws Exception {
		start(CycleType.MENSES, TODAY);
		EventLogDao dao = DatabaseHelperUtil.getHelper(TestApp.app()).getEventLogDao();
		dao.createEvent(EventType.MENSES_EMPTY, TODAY.toDate());

		Activity menu = open(MainMenuActivity.class);
		GridView grid = (GridView) menu.findViewById(R.id.gridview);
		// In the MENSES stage the main menu has 12 cells, with the menses item in cell 5.
		assertEquals(12, grid.getCount());
		assertEquals(MensesMenuItem.class, grid.getAdapter().getItem(5).getClass());
		Intent opened = tap(menu, 5);
		assertEquals(MensesMenuActivity.class.getName(), opened.getComponent().getClassName());

		Robolectric.buildActivity(MensesMenuActivity.class, opened).setup();
		// Accepting the menses dialog removes today's MENSES_EMPTY and logs a MENSES_START for
		// today in its place.
		confirm();
		assertNull(dao.getFirstEventOn(EventType.MENSES_EMPTY, TODAY));
		assertEquals(EventType.MENSES_START, dao.getLatestEvent().getType());
		assertEquals(TODAY.toDate(), dao.getLatestEvent().getDate());
	}

	@Test
	public void debugRunAtAPickedDateHandlesThatDay() throws Exception {
		DateMidnight day = TODAY.plusDays(10);
		// The cycle starts 10 days ahead, and the test runs the handler for that same day.
		Settings settings = start(CycleType.ACTIVE, day);
		// Opened by its component name from a shell (am start -n), so it must be exported
		ComponentName component = new ComponentName(TestApp.app(), DebugActivity.class);
		assertTrue(TestApp.app().getPackageManager().getActivityInfo(component, 0).exported);
		Activity debug = Robolectric.buildActivity(DebugActivity.class, new Intent().setComponent(component)).setup().get();
		debug.findViewById(R.id.debug_dateTimeOverrideToggle).performClick();
		DatePicker date = (DatePicker) debug.findViewById(R.id.debug_datePicker);
		date.updateDate(day.getYear(), day.getMonthOfYear() - 1, day.getDayOfMonth());
		TimePicker time = (TimePicker) debug.findViewById(R.id.debug_timePicker);
		time.setCurrentHour(9);
		time.setCurrentMinute(0);
		// Before the run the handler counts the day before the cycle start as already handled.
		assertEquals(day.minusDays(1), settings.getEventHandler_LastHandledDate());

		// The run button is found as the fourth child of the date picker's parent, not by id, so a
		// change to that layout order breaks this line.
		View run = ((ViewGroup) date.getParent()).getChildAt(3);
		run.performClick();
		// Lets the handling posted to the main looper finish before the dates are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(day, settings.getEventHandler_LastHandledDate());
		// One run advances both the general handler's date and the menses handler's date to the
		// picked day.
		assertEquals(day, settings.getMenses_lastHandledDate());
	}
}
