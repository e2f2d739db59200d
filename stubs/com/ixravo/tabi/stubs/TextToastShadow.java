package com.ixravo.tabi.stubs;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Stand-in for the device's text toast view. On a device, a text toast of an app targeting API 22
 * carries a view holding the text view android.R.id.message, which TabiToast styles; Robolectric's
 * toast has none. Tests that reach a TabiToast enable this with
 * {@code @Config(shadows = TextToastShadow.class)}; the shown text stays readable through
 * ShadowToast.getTextOfLatestToast().
 */
@Implements(Toast.class)
public class TextToastShadow extends ShadowToast {

	private View textView;

	@Override
	@Implementation
	protected View getView() {
		View custom = super.getView();
		if (custom != null) {
			return custom;
		}
		if (textView == null) {
			TextView message = new TextView(RuntimeEnvironment.getApplication());
			message.setId(android.R.id.message);
			FrameLayout frame = new FrameLayout(RuntimeEnvironment.getApplication());
			frame.addView(message);
			textView = frame;
		}
		return textView;
	}
}
