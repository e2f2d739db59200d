package com.ixravo.tabi;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * A device's text toast has a view holding android.R.id.message, which TabiToast styles;
 * Robolectric's toast has none. This gives it one (the text is still recorded for ShadowToast).
 */
@Implements(Toast.class)
public class ViewToastShadow extends ShadowToast {

	@Implementation
	protected static Toast makeText(Context context, int resId, int duration) {
		return makeText(context, context.getString(resId), duration);
	}

	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = ShadowToast.makeText(context, text, duration);
		TextView message = new TextView(context);
		message.setId(android.R.id.message);
		message.setText(text);
		FrameLayout view = new FrameLayout(context);
		view.addView(message);
		toast.setView(view);
		return toast;
	}
}
