/*
 * Makes each of the positive, second positive and negative buttons need three clicks before the
 * inherited handler tells the listener, and shows the clicks still needed in the label. Each
 * button keeps its own counter and base text, and every setter or click redraws the label as base
 * text plus the count, for example "OK (3)", then "OK (2)".
 */
package com.ixravo.tabi.event.notification;

import android.content.Context;

import com.renvavel.mipi.R;

/**
 * A triple click notification dialog prevents the user from accidental
 * confirmation or dismiss by enforcing three distinct clicks on a used button
 */
public class TripleClickNotificationDialog extends NotificationDialog {

	private static final int DEFAULT_COUNTER = 3;
	private int positiveCounter = DEFAULT_COUNTER;
	private int negativeCounter = DEFAULT_COUNTER;
	private int positive2Counter = DEFAULT_COUNTER;
	private String positiveButtonText;
	private String negativeButtonText = "";
	private String positiveButton2Text = "";

	public TripleClickNotificationDialog(Context context,
			DelayProvider delayProvider) {
		super(context, delayProvider);
		// Field initializers run only after the superclass constructor, which already called the
		// overridden text setters, so this redraws the labels with the counters at 3.
		init();
	}

	private void init() {
		this.positiveButtonText = this.getContext().getString(
				R.string.notification_dialog_default_positive_button_text);
		updatePositiveButtonText();
		updateNegativeButtonText();
	}

	@Override
	protected void onNegativeButtonClicked() {
		// Only the click that brings the counter to exactly zero notifies; later clicks keep
		// counting below zero without calling the listener again.
		this.negativeCounter--;
		if (this.negativeCounter == 0) {
			super.onNegativeButtonClicked();
		}
		updateNegativeButtonText();
	}

	@Override
	protected void onPositiveButtonClicked() {
		this.positiveCounter--;
		if (this.positiveCounter == 0) {
			super.onPositiveButtonClicked();
		}
		updatePositiveButtonText();

	}

	@Override
	protected void onPositiveButton2Clicked() {
		this.positive2Counter--;
		if (this.positive2Counter == 0) {
			super.onPositiveButton2Clicked();
		}
		updatePositiveButton2Text();
	}

	private void updateNegativeButtonText() {
		this.negativeButton.setText(this.negativeButtonText + " ("
				+ this.negativeCounter + ")");

	}

	private void updatePositiveButtonText() {
		this.positiveButton.setText(this.positiveButtonText + " ("
				+ this.positiveCounter + ")");

	}

	private void updatePositiveButton2Text() {
		this.positiveButton2.setText(this.positiveButton2Text + " ("
				+ this.positive2Counter + ")");

	}

	/**
	 * Keeps the base text so later clicks can append the updated count to it.
	 */
	@Override
	public void setNegativeButtonText(String string) {
		this.negativeButtonText = string;
		updateNegativeButtonText();
	}

	@Override
	public void setPositiveButtonText(String string) {
		this.positiveButtonText = string;
		updatePositiveButtonText();
	}

	@Override
	public void setPositiveButton2Text(String string) {
		this.positiveButton2Text = string;
		updatePositiveButton2Text();
	}

}
