/*
 * Lets the user record a new unexpected-event log entry or edit an existing one, by picking a date
 * and typing a note. onCreate chooses the mode once from the launch intent. In edit mode it loads
 * the entry by id; in create mode it starts a fresh entry dated now. The eventLog and dateButton
 * fields it fills are then shared by the date picker callback and the save path. Saving stores the
 * note, creates or updates the row through the event log DAO, sets RESULT_OK and finishes, while
 * the negative button finishes with RESULT_CANCELED.
 */
package com.ixravo.tabi.event.log.unexpected;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ixravo.tabi.common.DialogActivityBase;
import com.ixravo.tabi.common.TabiDatePickerDialog;
import com.ixravo.tabi.common.TabiToast;
import com.ixravo.tabi.event.log.model.EventLog;
import com.ixravo.tabi.event.log.model.EventType;
import com.ixravo.tabi.util.Utils;
import com.renvavel.mipi.R;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateMidnight;

public class UnexpectedEventLogDialogActivity extends DialogActivityBase {

	private static final String PARAM_EVENTLOG_ID = "param_eventLog_id";

	/**
	 * Builds the intent for edit mode; isEditMode checks only whether this extra is present, so an
	 * intent without it opens the dialog in create mode.
	 */
	public static Intent getEditIntent( Context context, int eventLogId ) {
		Intent intent = new Intent( context, UnexpectedEventLogDialogActivity.class );
		intent.putExtra( PARAM_EVENTLOG_ID, eventLogId );
		return intent;
	}

	private enum Mode {
		CREATE, EDIT
	}

	private EventLog eventLog;
	private EditText editor;
	private Button dateButton;
	private Mode mode;

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		// setupWidgets has to run before either branch below, because updateDate writes into
		// dateButton; eventLog must likewise be assigned before updateDate, which stores the date
		// on it.
		setContentView( R.layout.unexpected_eventlog_dialog );
		initDialogTitleBar( );
		setupWidgets( );

		if (isEditMode()) {
			mode = Mode.EDIT;
			// The -1 fallback is not reached here, since this branch runs only when the extra
			// exists.
			int eventLogId = getIntent( ).getIntExtra( PARAM_EVENTLOG_ID, -1 );
			eventLog = findEventLogById( eventLogId );
			updateDate( eventLog.getDate( ) );
			editor.setText( eventLog.getNote( ) );
		} else {
			mode = Mode.CREATE;
			eventLog = new EventLog( );
			updateDate( new Date( ) );
		}
	}

	private boolean isEditMode( ) {
		Intent intent = getIntent( );
		return intent != null && intent.hasExtra( PARAM_EVENTLOG_ID );
	}

	private EventLog findEventLogById( int eventLogId ) {
		EventLog result;
		try {
			// Database errors are rethrown unchecked, so a failed lookup ends onCreate with an
			// exception instead of showing the dialog.
			result = getDatabaseHelper( ).getEventLogDao( ).queryForId( eventLogId );
		} catch (SQLException e) {
			throw new RuntimeException( e );
		}
		return result;
	}

	/**
	 * Keeps the entity's date and the button label in step; each date change in this class goes
	 * through here.
	 */
	private void updateDate( Date date ) {
		eventLog.setDate( date );
		dateButton.setText( Utils.formatDate_MonthAndDay( date ) );
	}

	private void setupWidgets( ) {
		editor = (EditText) findViewById( R.id.unexpectedEventDialog_messageEditor );

		ImageButton clearButton = (ImageButton) findViewById( R.id.unexpectedEventDialog_messageEditor_clearButton );
		clearButton.setOnClickListener( new View.OnClickListener( ) {
			@Override
			public void onClick( View v ) {
				onClearButtonClick( v );
			}
		} );

		Button positiveButton = (Button) findViewById( R.id.unexpectedEventDialog_positiveButton );
		positiveButton.setOnClickListener( new View.OnClickListener( ) {
			@Override
			public void onClick( View v ) {
				onPositiveButtonClick( v );
			}
		} );

		Button negativeButton = (Button) findViewById( R.id.unexpectedEventDialog_negativeButton );
		negativeButton.setOnClickListener( new View.OnClickListener( ) {
			@Override
			public void onClick( View v ) {
				onNegativeButtonClick( v );
			}
		} );

		dateButton = (Button) findViewById( R.id.unexpectedEventDialog_dateButton );
		dateButton.setOnClickListener( new View.OnClickListener( ) {
			@Override
			public void onClick( View v ) {
				onDateButtonClick( v );
			}
		} );
	}

	private void onClearButtonClick( View v ) {
		editor.setText( "" );
	}

	private void onDateButtonClick( View v ) {
		// The picker opens on the entry's current date; Calendar months are zero-based, as the
		// picker's are, so the values pass straight through.
		Calendar cal = Calendar.getInstance( );
		cal.setTime( eventLog.getDate( ) );

		int year = cal.get( Calendar.YEAR );
		int month = cal.get( Calendar.MONTH );
		int day = cal.get( Calendar.DAY_OF_MONTH );

		TabiDatePickerDialog dialog = new TabiDatePickerDialog( this,
				getDatePickerDialogListener( ),
				year, month, day );

		dialog.setTitle( R.string.unexpectedEventLog_datePicker_title );
		dialog.setMessage( R.string.unexpectedEventLog_datePicker_message );
		dialog.show( );
	}

	private DatePickerDialog.OnDateSetListener getDatePickerDialogListener( ) {
		return new DatePickerDialog.OnDateSetListener( ) {
			public void onDateSet( DatePicker view, int year,
					int monthOfYear, int dayOfMonth ) {

				// Only year, month and day are replaced, so the stored date keeps the time of day
				// at which the pick was made.
				Calendar cal = Calendar.getInstance( );
				cal.set( Calendar.YEAR, year );
				cal.set( Calendar.MONTH, monthOfYear );
				cal.set( Calendar.DAY_OF_MONTH, dayOfMonth );

				// Dates in the future are rejected
				if (new DateMidnight( cal ).isAfter( new DateMidnight( ) )) {
					// Both dates are truncated to midnight, so choosing today is accepted; only a
					// later day, such as tomorrow, reaches this toast, and the entry's date stays
					// unchanged.
					TabiToast.makeText( UnexpectedEventLogDialogActivity.this,
							R.string.unexpectedEventLogDialog_isAfterToast, Toast.LENGTH_LONG ).show( );
				} else {
					updateDate( cal.getTime( ) );
				}
			}
		};
	}

	private void onNegativeButtonClick( View v ) {
		setResult( RESULT_CANCELED );
		finish( );
	}

	private void onPositiveButtonClick( View v ) {
		// The note is read from the editor only at save time, so text edits are not stored until
		// this button is pressed.
		String newNote = editor.getText( ).toString( );
		eventLog.setNote( newNote );

		try {
			if (Mode.CREATE == mode) {
				createEventLog( );
			} else {
				updateEventLog( );
			}
		} catch (SQLException e) {
			throw new RuntimeException( e );
		}

		// The result is set only after the write succeeded; a SQLException escapes as a
		// RuntimeException before reaching here.
		setResult( RESULT_OK );
		finish( );
	}

	private void updateEventLog( ) throws SQLException {
		getDatabaseHelper( ).getEventLogDao( ).update( eventLog );
		TabiToast.makeText( this, R.string.unexpectedEventDialog_updateNote_toast, Toast.LENGTH_LONG ).show( );
	}

	private void createEventLog( ) throws SQLException {
		String note = editor.getText( ).toString( );
		eventLog.setNote( note );
		// New entries are always typed as unexpected events, and the category is derived from that
		// type so the two stay consistent.
		EventType type = EventType.UNEXPECTED_EVENT;
		eventLog.setType( type );
		eventLog.setCategory( type.getCategory( ) );
		getDatabaseHelper( ).getEventLogDao( ).create( eventLog );
		TabiToast.makeText( this, R.string.unexpectedEventDialog_saveNote_toast, Toast.LENGTH_LONG ).show( );
	}

}
