/*
 * Password prompt that unlocks the home screen widget. The base class supplies the views, editor
 * and settings; this subclass sets the texts and enables the unlock button only while the editor
 * holds text. On a click it checks the password, then either unlocks and redraws the widgets or
 * clears the field and shows the error.
 */
package com.ixravo.tabi.appwidget.unlock;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ixravo.tabi.appwidget.TabiWidgetProvider;
import com.ixravo.tabi.common.PasswordDialogActivityBase;
import com.renvavel.mipi.R;

public class GetAppwidgetPasswordDialogActivity extends PasswordDialogActivityBase {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		messageView.setText(R.string.passwordDialog_message);
		errorMessage.setText(R.string.passwordDialog_errorMessage);
		positiveButton.setText(R.string.passwordDialog_positiveButton_text);
		positiveButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_dialog_unlock_button));
	}
	
	@Override
	protected TextWatcher getPasswordEditorTextWatcher() {
		return new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// An empty editor disables the button, and any edit hides an error shown earlier.
				boolean hasText = s.length() > 0;
				positiveButton.setEnabled(hasText);
				errorMessage.setVisibility(View.GONE);
			}
			
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override public void afterTextChanged(Editable s) { }
		};
	}
	
	@Override
	protected void onPositiveButtonClick(View v) {
		String password = passwordEditor.getText().toString();
		
		if (settings.checkPassword(password)) {
			settings.setAppwidgetLocked(false);
			// The widgets are redrawn before finishing so they show the unlocked state.
			TabiWidgetProvider.updateAppWidgets(this);
			finish();
		} else {
			// The field is cleared before the error is shown, because the watcher hides the error
			// on each change; the reverse order would hide it again at once.
			passwordEditor.setText("");
			errorMessage.setVisibility(View.VISIBLE);
		}
	}
}
