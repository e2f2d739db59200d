/*
 * Tests the coupon activation screen. Its button is enabled only for well-formed email and coupon
 * input. A click without a network ends in a toast. A click with a network sends the request
 * through ActivationServerStub, used as a proxy, and hands over to the result screen. setUp builds
 * a fresh activity for each test, and fill writes both fields and returns the positive button so
 * its enabled state reflects that input.
 */
package com.ixravo.tabi.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixravo.tabi.TestApp;
import com.ixravo.tabi.stubs.ActivationServerStub;
import com.renvavel.mipi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivationActivityTest {

    private ActivationActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
    }

    private Button fill(String email, String coupon) {
        ((EditText) activity.findViewById(R.id.activation_emailEditor)).setText(email);
        ((EditText) activity.findViewById(R.id.activation_couponCodeEditor)).setText(coupon);
        return (Button) activity.findViewById(R.id.activation_positiveButton);
    }

    @Test
    public void activationAgainstTheStandInEndsOnTheFailureScreenStillUnactivated() throws Exception {
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        // The stub is stopped in finally, so a failed or timed-out wait does not leave it running
        // into the next test.
        ActivationServerStub stub = ActivationServerStub.start().useAsProxy();
        Intent next = null;
        try {
            fill("user@example.com", "ABCD1234").performClick();
            // the task runs on its own thread and posts back to the main looper
            for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(activity).getNextStartedActivity();
            }
        } finally {
            stub.stop();
        }
        // The activation screen finishes itself once it has handed over to the result screen.
        assertTrue(activity.isFinishing());

        // The intent the activation screen started is replayed into a real
        // ActivationResultActivity so its labels can be read.
        ActivationResultActivity result = Robolectric.buildActivity(ActivationResultActivity.class, next).setup().get();
        assertEquals(result.getString(R.string.activation_failed),
                ((TextView) result.findViewById(R.id.activation_resultLabel)).getText().toString());
        // The error line is the invalid-coupon message followed by the returned code in
        // parentheses, here -1.
        assertEquals(result.getString(R.string.activation_invalidCouponCode) + " (-1)",
                ((TextView) result.findViewById(R.id.activation_errorCode)).getText().toString());
        // A failed answer must leave the app unactivated.
        assertFalse(new CouponMode(TestApp.app()).isActivated());
    }

    @Test
    public void shortEmailOrCouponKeepsActivateDisabled() {
        assertTrue(fill("user@example.com", "ABCD").isEnabled());
        assertFalse(fill("u@b.c", "ABCD").isEnabled());
        assertFalse(fill("user.example.com", "ABCD").isEnabled());
        assertFalse(fill("user@example.com", "ABC").isEnabled());
    }

    @Test
    public void withoutNetworkActivateOnlyShowsAToast() {
        // With no active network, the click must stop at the toast: no next screen is started and
        // the activity does not finish.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        fill("user@example.com", "ABCD1234").performClick();

        assertEquals(activity.getString(R.string.activation_connectionUnavailable), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
