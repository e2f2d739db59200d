package com.ixravo.tabi.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renvavel.mipi.R;

/**
 * Builds Toasts in the app's styling. Callers still have to call show(), which is why ShowToast is
 * suppressed.
 */
public final class TabiToast {
	private TabiToast() {
	}

	@SuppressLint("ShowToast")
	public static Toast makeText(Context context, int resId, int duration)
			throws Resources.NotFoundException {
		Toast result = Toast.makeText(context, resId, duration);
		customizeToast(context, result);
		return result;
	}

	@SuppressLint("ShowToast")
	public static Toast makeText(Context context, CharSequence text, int duration) {
		Toast result = Toast.makeText(context, text, duration);
		customizeToast(context, result);
		return result;
	}

	private static void customizeToast(Context context, Toast toast) {
		// Styles the platform's default toast view, which holds android.R.id.message. Text toasts
		// drawn by the system (Android 11 on, and the host) have no view and stay unstyled.
		View view = toast.getView();
		if (view == null) {
			return;
		}

		view.setBackgroundResource(R.drawable.bg_button);

		TextView text = (TextView) view.findViewById(android.R.id.message);
		text.setTypeface(Typeface.DEFAULT_BOLD);
		text.setTextColor(context.getResources().getColor(R.color.tabi_primary_text_light));
		// A radius of 0 removes the text shadow.
		text.setShadowLayer(0, 0, 0, android.R.color.black);
	}
}
