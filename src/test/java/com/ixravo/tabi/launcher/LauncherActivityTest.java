/*
 * Checks that setting up the launcher with no prior state starts the activation screen, keeps the
 * launcher open and shows the activation_widget text in its header.
 */
package com.ixravo.tabi.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixravo.tabi.coupon.ActivationActivity;
import com.renvavel.mipi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

	@Test
	public void unactivatedStartOpensTheActivationScreenOverTheLauncher() {
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(ActivationActivity.class.getName(), next.getComponent().getClassName());
		// The launcher is not finishing, so the activation screen opens on top of it rather than
		// replacing it.
		assertFalse(launcher.isFinishing());
		assertEquals(launcher.getString(R.string.activation_widget),
				((TextView) launcher.findViewById(R.id.appwidget_header)).getText().toString());
	}
}
