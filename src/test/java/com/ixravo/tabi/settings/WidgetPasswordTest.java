/*
 * Walks the widget password screens that the settings menu item opens: creating, changing and
 * removing a password. menu is a bare Activity used only to start PasswordLockMenuItem. next()
 * builds whichever activity the previous one started, so each test follows the chain of screens
 * the app itself chooses. The Settings returned by TestApp.activate() is read after each step to
 * see what was stored.
 */
package com.ixravo.tabi.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixravo.tabi.TestApp;
import com.ixravo.tabi.menu.settings.items.PasswordLockMenuItem;
import com.renvavel.mipi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetPasswordTest {

	private Settings settings;
	private Activity menu;

	@Before
	public void setUp() {
		settings = TestApp.activate();
		menu = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Starts the activity that the given one started last. */
	private static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}

	/**
	 * With no password stored the item opens the create screen; with one stored it opens the setup
	 * screen with edit and delete buttons.
	 */
	private Activity fromMenu() throws Exception {
		new PasswordLockMenuItem(menu).onAction();
		return next(menu);
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static void confirm(Activity a, String password, String again) {
		type(a, R.id.passwordConfirmDialog_passwordEditor, password);
		type(a, R.id.passwordConfirmDialog_confirmEditor, again);
		click(a, R.id.passwordConfirmDialog_positiveButton);
	}

	private static void enter(Activity a, String password) {
		type(a, R.id.passwordDialog_passwordEditor, password);
		click(a, R.id.passwordDialog_positiveButton);
	}

	/**
	 * The button must be enabled first, so a test fails instead of clicking a control the user
	 * could not press.
	 */
	private static void click(Activity a, int id) {
		assertTrue(a.findViewById(id).isEnabled());
		a.findViewById(id).performClick();
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void createNeedsTwoMatchingEntries() throws Exception {
		Activity create = fromMenu();
		assertTrue(create instanceof CreateAppwidgetPasswordActivity);

		// Mismatched entries show the confirm error, store nothing and keep the screen open.
		confirm(create, "1234", "1243");
		assertTrue(shown(create, R.id.passwordConfirmDialog_confirmError));
		assertFalse(settings.isPasswordSet());
		assertFalse(create.isFinishing());

		confirm(create, "1234", "1234");
		assertTrue(settings.checkPassword("1234"));
		assertTrue(create.isFinishing());
	}

	@Test
	public void changeNeedsTheOldPassword() throws Exception {
		settings.createPassword("old");
		Activity setup = fromMenu();
		setup.findViewById(R.id.passwordSetup_editButton).performClick();
		Activity check = next(setup);

		// A wrong old password shows the error and starts no further screen.
		enter(check, "wrong");
		assertTrue(shown(check, R.id.passwordDialog_errorMessage));
		assertNull(shadowOf(check).getNextStartedActivity());

		enter(check, "old");
		Activity change = next(check);
		// Only the correct old password leads on to the screen that takes the new one.
		assertEquals(EditAppwidgetPassword2Activity.class, change.getClass());
		confirm(change, "new", "new");
		assertTrue(settings.checkPassword("new"));
	}

	@Test
	public void removeWithAWrongPasswordKeepsIt() throws Exception {
		settings.createPassword("old");
		Activity setup = fromMenu();
		setup.findViewById(R.id.passwordSetup_deleteButton).performClick();
		Activity remove = next(setup);

		// A wrong entry leaves the old password in place; only the correct one removes it.
		enter(remove, "wrong");
		assertTrue(shown(remove, R.id.passwordDialog_errorMessage));
		assertTrue(settings.checkPassword("old"));

		enter(remove, "old");
		assertFalse(settings.isPasswordSet());
	}
}
