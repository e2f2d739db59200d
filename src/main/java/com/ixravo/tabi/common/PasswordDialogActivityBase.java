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

/**
 * Base class for activities simulating dialogs with one password editor. Their implementation
 * views support an {@code activity_password_dialog} and the standard dialog title bar. The basic
 * layout management is done here, however, concrete implementations must specify their own behavior
 * as well.
 * 
 */
public abstract class PasswordDialogActivityBase extends DialogActivityBase {
	protected Button positiveButton;
	protected TextView messageView;
	protected TextView errorMessage;
	protected EditText passwordEditor;
	protected Settings settings;

	/**
	 * {@inheritDoc}
	 * <p>
	 * Sets up the initial layout, calls on {@link #getPasswordEditorTextWatcher()} to obtain the
	 * {@link TextWatcher} of the password editor and sets the positive button to call
	 * {@link #onPositiveButtonClick(View)} when clicked.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before any findViewById below, or those lookups return null.
		setContentView(R.layout.activity_password_dialog);
		initDialogTitleBar();

		settings = new Settings(this);
		messageView = (TextView) findViewById(R.id.passwordDialog_message);

		passwordEditor = (EditText) findViewById(R.id.passwordDialog_passwordEditor);
		// This is called from inside onCreate, so an implementation cannot use subclass fields
		// that are only assigned after super.onCreate returns.
		passwordEditor.addTextChangedListener(getPasswordEditorTextWatcher());

		errorMessage = (TextView) findViewById(R.id.passwordDialog_errorMessage);

		positiveButton = (Button) findViewById(R.id.passwordDialog_positiveButton);
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPositiveButtonClick(v);
			}
		});
		// The button starts disabled and stays so until a subclass enables it, for instance from
		// the editor's TextWatcher.
		positiveButton.setEnabled(false);
		// GONE rather than INVISIBLE, so the hidden error takes no layout space until a subclass
		// shows it.
		errorMessage.setVisibility(View.GONE);

		// show the software keyboard for entering the password
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	/**
	 * Returns a {@link TextWatcher} to be used with the password editor.
	 * 
	 * @return the creating {@link TextWatcher} for the password editor.
	 */
	protected abstract TextWatcher getPasswordEditorTextWatcher();

	/**
	 * Invoked when the positive button is clicked.
	 * 
	 * @param v
	 *            the clicked view
	 */
	protected abstract void onPositiveButtonClick(View v);
}
