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
import com.ixravo.tabi.debug.DebugDateTimeProvider;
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

	private ShadowAppWidgetManager widgets;
	private int widgetId;
	private Settings settings;

	@Before
	public void setUp() {
		// Day 5 of a pill cycle that began on 1 March.
		TestApp.app().setDateTimeProvider(new DebugDateTimeProvider(2024, 3, 5, 12, 0));
		widgets = shadowOf(AppWidgetManager.getInstance(TestApp.app()));
	}

	private void createWidget(int pillCount) throws Exception {
		settings = TestApp.finishWizard(CycleType.PILL, new DateMidnight(2024, 3, 1), 21, 7, pillCount, 20, 0);
		widgetId = widgets.createWidget(TabiWidgetProvider.class, R.layout.appwidget);
	}

	private View view(int id) {
		return widgets.getViewFor(widgetId).findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsPillCountAndDaysLeftAfterTheWizard() throws Exception {
		createWidget(63);

		assertEquals("63", text(R.id.appwidget_pills_counter));
		assertEquals("Pill days left: 17", text(R.id.appwidget_header));
		assertEquals(View.INVISIBLE, view(R.id.appwidget_dropdownForm).getVisibility());
	}

	@Test
	public void dropdownWarnsAtTheWarningPillCount() throws Exception {
		createWidget(Config.getWarningPillCount());

		assertEquals(View.VISIBLE, view(R.id.appwidget_dropdownForm).getVisibility());
		assertEquals("Only " + Config.getWarningPillCount() + " pills left. Time to get more.",
				text(R.id.appwidget_dropdownForm_title));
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
		TabiWidgetProvider.updateAppWidgets(TestApp.app());

		click(view(R.id.appwidget_lockButton_open));
		Intent started = shadowOf(TestApp.app()).getNextStartedActivity();
		assertEquals(GetAppwidgetPasswordDialogActivity.class.getName(), started.getComponent().getClassName());

		GetAppwidgetPasswordDialogActivity dialog = Robolectric
				.buildActivity(GetAppwidgetPasswordDialogActivity.class, started).setup().get();
		EditText editor = (EditText) dialog.findViewById(R.id.passwordDialog_passwordEditor);
		View unlock = dialog.findViewById(R.id.passwordDialog_positiveButton);

		editor.setText("wrong");
		click(unlock);
		assertTrue(settings.isAppwidgetLocked());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.passwordDialog_errorMessage).getVisibility());

		editor.setText("secret");
		click(unlock);
		assertFalse(settings.isAppwidgetLocked());
		assertTrue(dialog.isFinishing());
		assertEquals(View.VISIBLE, view(R.id.appwidget_content).getVisibility());
		assertEquals(View.INVISIBLE, view(R.id.appwidget_contentLocker).getVisibility());
	}
}
