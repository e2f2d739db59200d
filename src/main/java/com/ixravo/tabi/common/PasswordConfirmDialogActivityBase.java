/*
 * Builds a dialog with a message, a password field and a confirmation field, each with its own
 * error label hidden at first, plus a positive button that starts disabled. Subclasses supply the
 * text watchers for both fields and handle the positive click.
 */
package com.ixravo.tabi.common;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixravo.tabi.settings.Settings;
import com.renvavel.mipi.R;

public abstract class PasswordConfirmDialogActivityBase extends DialogActivityBase {

	protected TextView messageView;
	protected EditText passwordEditor;
	protected TextView passwordError;
	protected EditText confirmEditor;
	protected TextView confirmError;
	protected Button positiveButton;

	/**
	 * Created in onCreate, so it is null until then.
	 */
	protected Settings settings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_password_confirm_dialog);
		// The layout must be set first, because initDialogTitleBar looks up the header view in it.
		initDialogTitleBar();

		settings = new Settings(this);

		messageView = (TextView) findViewById(R.id.passwordConfirmDialog_message);

		passwordEditor = (EditText) findViewById(R.id.passwordConfirmDialog_passwordEditor);
		// The watcher getters run inside onCreate, before any subclass field assigned after
		// super.onCreate. The password watcher is also requested before confirmEditor is assigned.
		passwordEditor.addTextChangedListener(getPasswordEditorTextWatcher());

		passwordError = (TextView) findViewById(R.id.passwordConfirmDialog_passwordError);
		passwordError.setVisibility(View.GONE);

		confirmEditor = (EditText) findViewById(R.id.passwordConfirmDialog_confirmEditor);
		confirmEditor.addTextChangedListener(getConfirmEditorTextWatcher());

		confirmError = (TextView) findViewById(R.id.passwordConfirmDialog_confirmError);
		confirmError.setVisibility(View.GONE);

		positiveButton = (Button) findViewById(R.id.passwordConfirmDialog_positiveButton);
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPositiveButtonClick(v);
			}
		});
		// Nothing in this class enables the button again, so that is left to the subclass.
		positiveButton.setEnabled(false);

		/*
		 * Show the keyboard.
		 */
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	protected abstract void onPositiveButtonClick(View v);

	protected abstract TextWatcher getConfirmEditorTextWatcher();

	protected abstract TextWatcher getPasswordEditorTextWatcher();
}
