/*
 * Runs the home-screen widget under Robolectric. Each test pins the clock to 5 March 2024 noon,
 * empties the shared database, stores a finished pill wizard, then creates a widget from
 * TabiWidgetProvider and reads the views the shadow AppWidgetManager renders for it. Clicks go
 * through click(), which drains the main looper so posted work lands before any assertion, and
 * started activities are read back from the application's shadow. The tests cover the counters,
 * the order and buttons of the warning dropdown, and locking and password unlocking.
 */
package com.ixravo.tabi.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixravo.tabi.Config;
import com.ixravo.tabi.TestApp;
import com.ixravo.tabi.appwidget.unlock.GetAppwidgetPasswordDialogActivity;
import com.ixravo.tabi.database.util.DatabaseHelperUtil;
import com.ixravo.tabi.debug.DebugDateTimeProvider;
import com.ixravo.tabi.doctor.call.CallDoctorDialogActivity;
import com.ixravo.tabi.doctor.examination.ui.CreateEditExaminationDialog;
import com.ixravo.tabi.event.log.dao.EventLogBusinessLogic;
import com.ixravo.tabi.settings.Settings;
import com.ixravo.tabi.wizard.model.CycleType;
import com.renvavel.mipi.R;

import org.joda.time.DateMidnight;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class TabiWidgetTest {

	/**
	 * Shadow manager that hosts the widget in-process and renders its layout into real views.
	 */
	private ShadowAppWidgetManager widgets;
	private int widgetId;
	private Settings settings;

	@Before
	public void setUp() throws Exception {
		// Day 5 of a pill cycle that began on 1 March.
		TestApp.app().setDateTimeProvider(new DebugDateTimeProvider(2024, 3, 5, 12, 0));
		// ORMLite's shared helper outlives each test's application, and its rows with it
		DatabaseHelperUtil.getHelper(TestApp.app()).resetDatabase();
		widgets = shadowOf(AppWidgetManager.getInstance(TestApp.app()));
	}

	/**
	 * The wizard is stored before the widget exists, so the first render already sees it: cycle
	 * start 1 March, 21 pill days, 7 off days, alarm 20:00.
	 */
	private void createWidget(int pillCount) throws Exception {
		settings = TestApp.finishWizard(CycleType.PILL, new DateMidnight(2024, 3, 1), 21, 7, pillCount, 20, 0);
		widgetId = widgets.createWidget(TabiWidgetProvider.class, R.layout.appwidget);
	}

	/**
	 * Looks the view up on each call, so an assertion reads what the widget shows after its latest
	 * update.
	 */
	private View view(int id) {
		return widgets.getViewFor(widgetId).findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	/**
	 * Without the idle, work the click posts to the main looper would not have run when the next
	 * assertion reads the widget.
	 */
	private void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsPillCountAndDaysLeftAfterTheWizard() throws Exception {
		createWidget(63);

		assertEquals("63", text(R.id.appwidget_pills_counter));
		// The clock says 5 March, 4 days after the 1 March start; 21 pill days minus 4 leaves 17.
		assertEquals("Pill days left: 17", text(R.id.appwidget_header));
		assertEquals(View.INVISIBLE, view(R.id.appwidget_dropdownForm).getVisibility());
	}

	/** What the menses handler does when the period is late, then the widget's re-render. */
	private void warnOfAMissedPeriod(EventLogBusinessLogic logic) {
		// Dated on the pinned clock's day; the explicit update is needed because creating the
		// event does not re-render the widget here.
		logic.createMensesMissedEvent(new DateMidnight(2024, 3, 5));
		TabiWidgetProvider.updateAppWidgets(TestApp.app());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void dropdownWarnsAtTheWarningPillCountAndOfAMissedPeriod() throws Exception {
		// Starting exactly at the warning count already shows the dropdown, so the threshold
		// includes that count.
		createWidget(Config.getWarningPillCount());

		assertEquals(View.VISIBLE, view(R.id.appwidget_dropdownForm).getVisibility());
		String pillWarning = "Only " + Config.getWarningPillCount() + " pills left. Time to get more.";
		assertEquals(pillWarning, text(R.id.appwidget_dropdownForm_title));

		// A missed period comes first; each of its buttons clears it
		EventLogBusinessLogic logic = new EventLogBusinessLogic(TestApp.app(), DatabaseHelperUtil.getHelper(TestApp.app()));
		// The missed-period warning replaces the pill warning in the dropdown while both apply.
		warnOfAMissedPeriod(logic);
		assertEquals("Your period has not started. Talk to your doctor.", text(R.id.appwidget_dropdownForm_title));
		assertEquals("Add examination", text(R.id.appwidget_dropdownForm_positiveButton));

		click(view(R.id.appwidget_dropdownForm_positiveButton));
		assertEquals(CreateEditExaminationDialog.class.getName(),
				shadowOf(TestApp.app()).getNextStartedActivity().getComponent().getClassName());
		assertFalse(logic.isMensesMissedWarningVisible());
		// Once the missed-period warning is cleared, the pill warning, still valid, shows again.
		assertEquals(pillWarning, text(R.id.appwidget_dropdownForm_title));

		// Raised again so the negative button is tested from the same starting state.
		warnOfAMissedPeriod(logic);
		assertEquals("Call doctor", text(R.id.appwidget_dropdownForm_negativeButton));
		click(view(R.id.appwidget_dropdownForm_negativeButton));
		assertEquals(CallDoctorDialogActivity.class.getName(),
				shadowOf(TestApp.app()).getNextStartedActivity().getComponent().getClassName());
		assertFalse(logic.isMensesMissedWarningVisible());
	}

	@Test
	public void lockButtonHidesTheContentBehindTheLocker() throws Exception {
		createWidget(63);

		click(view(R.id.appwidget_lockButton));

		assertEquals(View.INVISIBLE, view(R.id.appwidget_content).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.appwidget_contentLocker).getVisibility());
	}

	@Test
	public void unlockingWithAPasswordTakesTheRightPassword() throws Exception {
		createWidget(63);
		settings.createPassword("secret");
		settings.setAppwidgetLocked(true);
		// Settings changed behind the widget's back only show after a forced re-render.
		TabiWidgetProvider.updateAppWidgets(TestApp.app());

		click(view(R.id.appwidget_lockButton_open));
		// Passed on unchanged to buildActivity so the dialog starts with the intent the widget
		// built.
		Intent started = shadowOf(TestApp.app()).getNextStartedActivity();
		assertEquals(GetAppwidgetPasswordDialogActivity.class.getName(), started.getComponent().getClassName());

		GetAppwidgetPasswordDialogActivity dialog = Robolectric
				.buildActivity(GetAppwidgetPasswordDialogActivity.class, started).setup().get();
		EditText editor = (EditText) dialog.findViewById(R.id.passwordDialog_passwordEditor);
		View unlock = dialog.findViewById(R.id.passwordDialog_positiveButton);

		editor.setText("wrong");
		click(unlock);
		// A wrong password keeps the lock and shows the error line instead of closing the dialog.
		assertTrue(settings.isAppwidgetLocked());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.passwordDialog_errorMessage).getVisibility());

		editor.setText("secret");
		click(unlock);
		assertFalse(settings.isAppwidgetLocked());
		assertTrue(dialog.isFinishing());
		// The correct password clears the lock, finishes the dialog and leaves the widget showing
		// its content again.
		assertEquals(View.VISIBLE, view(R.id.appwidget_content).getVisibility());
		assertEquals(View.INVISIBLE, view(R.id.appwidget_contentLocker).getVisibility());
	}
}
