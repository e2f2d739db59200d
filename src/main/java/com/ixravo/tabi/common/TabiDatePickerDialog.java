/*
 * Shows a date picker inside the app's dialog frame and reports the chosen date through a
 * DatePickerDialog.OnDateSetListener when the positive button is pressed. The constructor sets the
 * layout, looks the views up through setupViews and only then seeds the picker.
 */
package com.ixravo.tabi.common;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.renvavel.mipi.R;

public class TabiDatePickerDialog extends TabiDialogBase {
	private Button positiveButton;
	private DatePickerDialog.OnDateSetListener callback;
	private DatePicker datePicker;

	public TabiDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener callback, int year,
			int monthOfYear, int dayOfMonth) {
		super(context);

		this.callback = callback;

		setContentView(R.layout.tabi_date_picker_dialog);

		setupViews();
		// Must follow setupViews, since datePicker stays null until that lookup; the month follows
		// DatePicker's zero-based convention.
		datePicker.updateDate(year, monthOfYear, dayOfMonth);
	}

	protected void setupViews() {
		// The base lookup runs first so the header, message and close button are wired before this
		// class adds its own views.
		super.setupViews();

		positiveButton = (Button) findViewById(R.id.positiveButton);
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPositiveButtonClick(v);
			}
		});

		datePicker = (DatePicker) findViewById(R.id.datePicker);
	}

	private void onPositiveButtonClick(View v) {
		// The dialog closes before the listener runs, and the listener gets the picker's year,
		// zero-based month and day.
		dismiss();
		callback.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(),
				datePicker.getDayOfMonth());
	}

	public void setPositiveButtonText(int textResourceId) {
		setPositiveButtonText(getContext().getString(textResourceId));
	}

	public void setPositiveButtonText(String string) {
		positiveButton.setText(string);
	}
}
