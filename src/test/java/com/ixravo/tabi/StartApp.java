package com.ixravo.tabi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixravo.tabi.coupon.CouponMode;
import com.ixravo.tabi.launcher.LauncherActivity;
import com.ixravo.tabi.stubs.ActivationServerStub;
import com.renvavel.mipi.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README "Start"), not a test: mvn -B test -Dtest=StartApp
 *
 * Starts LauncherActivity as Android does when the launcher icon is tapped, under Robolectric,
 * and follows each activity the app starts. For each screen it prints the texts shown and writes
 * target/screens/NN-Activity.png. It passes no licence check: a fresh start ends on the activation
 * screen. Given -Demail=... -Dcoupon=..., it types them there and taps Activate; the request goes
 * through the JVM's HTTP proxy setting to the activation server's stand-in (stubs/), which refuses.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	private int screens;

	@Test
	public void start() throws Exception {
		Context app = TestApp.app();
		// the device id the request code is made from, as a phone's telephony service gives it
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		ActivationServerStub stub = ActivationServerStub.start().useAsProxy();
		try {
			Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClassName(app, LauncherActivity.class.getName());
			while (next != null) {
				Activity activity = show(next);
				long wait = 0;
				if (activity.findViewById(R.id.activation_emailEditor) != null && System.getProperty("coupon") != null) {
					((EditText) activity.findViewById(R.id.activation_emailEditor)).setText(System.getProperty("email", ""));
					((EditText) activity.findViewById(R.id.activation_couponCodeEditor)).setText(System.getProperty("coupon"));
					View activate = activity.findViewById(R.id.activation_positiveButton);
					System.out.println("-> typed " + System.getProperty("email", "") + " / " + System.getProperty("coupon")
							+ ", tap Activate" + (activate.isEnabled() ? "" : " (disabled: nothing happens)"));
					if (activate.isEnabled()) {
						activate.performClick();
						wait = 10000;
					}
				}
				next = nextStarted(wait);
			}
		} finally {
			stub.stop();
		}
		System.out.println("\nActivated: " + new CouponMode(app).isActivated());
	}

	private Activity show(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		System.out.println("\n== Screen " + (++screens) + ": " + type.getSimpleName());
		printTexts(root);

		File file = new File("target/screens", String.format("%02d-%s.png", screens, type.getSimpleName()));
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   (picture: " + file + ")");
		return activity;
	}

	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof EditText) {
			System.out.println("   [field: " + ((EditText) view).getText() + "]");
		} else if (view instanceof Button) {
			System.out.println("   [button: " + ((Button) view).getText() + (view.isEnabled() ? "" : " (disabled)") + "]");
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/** The next activity the app started, waiting up to waitMillis for background work. */
	private static Intent nextStarted(long waitMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + waitMillis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(TestApp.app()).getNextStartedActivity();
			if (next != null || System.currentTimeMillis() >= end) {
				return next;
			}
			Thread.sleep(20);
		}
	}
}
