/*
 * Edits the note of one event log row, chosen by the id in the launch intent. onCreate wires the
 * widgets before loadEventLog fills them, since loading writes into those views. Saving writes the
 * row back and returns RESULT_OK; cancelling returns RESULT_CANCELED, and both close the activity.
 */
package com.ixravo.tabi.event.log;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixravo.tabi.common.DialogActivityBase;
import com.ixravo.tabi.common.TabiToast;
import com.ixravo.tabi.event.log.model.EventLog;
import com.ixravo.tabi.util.Utils;
import com.renvavel.mipi.R;

import java.sql.SQLException;

public class NoteEditorDialogActivity extends DialogActivityBase {

	private static final String EXTRA_EVENTLOG_ID = "extra_eventLog_id";

	/**
	 * The supported way to start this screen; without the id extra loadEventLog throws.
	 */
	public static Intent createLaunchIntent(Context context, int eventLogId) {
		Intent intent = new Intent(context, NoteEditorDialogActivity.class);
		intent.putExtra(EXTRA_EVENTLOG_ID, eventLogId);
		return intent;
	}

	private Button positiveButton;
	private EditText editor;
	private EventLog eventLog;
	private TextView dateView;
	private TextView categoryView;
	private TextView eventView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.note_editor_dialog);
		initDialogTitleBar();

		setupWidgets();

		loadEventLog();
	}

	private void setupWidgets() {
		editor = (EditText) findViewById(R.id.noteEditorDialog_notesEditor);

		positiveButton = (Button) findViewById(R.id.noteEditorDialog_positiveButton);
		positiveButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				onPositiveButtonClick(v);
			}
		});

		Button negativeButton = (Button) findViewById(R.id.noteEditorDialog_negativeButton);
		negativeButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				onNegativeButtonClick(v);
			}
		});
		
		dateView = (TextView) findViewById(R.id.noteEditorDialog_dateView);
		categoryView = (TextView) findViewById(R.id.noteEditorDialog_categoryView);
		eventView = (TextView) findViewById(R.id.noteEditorDialog_eventView);
		
		ImageButton clearButton = (ImageButton) findViewById(R.id.noteEditorDialog_clearButton);
		clearButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onClearButtonClick(v);
			}
		});
	}
	


	private void onClearButtonClick(View v) {
		// Clears only the text box; nothing is saved until the positive button is pressed.
		editor.setText("");
	}

	private void loadEventLog() {
		if (!getIntent().hasExtra(EXTRA_EVENTLOG_ID)) {
			throw new IllegalArgumentException("Argument missing: " + EXTRA_EVENTLOG_ID);
		}
		// The -1 default is never used, because a missing extra has already thrown above.
		int eventLogId = getIntent().getIntExtra(EXTRA_EVENTLOG_ID, -1);
		
		try {
			// A database error propagates as an unchecked exception instead of leaving the editor
			// half filled.
			eventLog = getDatabaseHelper().getEventLogDao().queryForId(eventLogId);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		
		editor.setText(eventLog.getNote());
		dateView.setText(Utils.formatDate_MonthAndDay(eventLog.getDate()));
		eventView.setText(eventLog.getType().toLocalisedString());
		categoryView.setText(eventLog.getCategory().toLocalisedString());
	}

	private void onNegativeButtonClick(View v) {
		setResult(RESULT_CANCELED);
		finish();
	}

	private void onPositiveButtonClick(View v) {
		// The full text is stored as it is, so an empty box saves an empty note.
		String newNote = editor.getText().toString();
		try {
			eventLog.setNote(newNote);
			// update writes the whole loaded object back to its row, keyed by its id.
			getDatabaseHelper().getEventLogDao().update(eventLog);
			TabiToast.makeText(this, R.string.noteEditorDialog_saveNote_toast, Toast.LENGTH_LONG).show();
			
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		// RESULT_OK tells EventLogViewerActivity to reload its list.
		setResult(RESULT_OK);
		finish();
	}

}
