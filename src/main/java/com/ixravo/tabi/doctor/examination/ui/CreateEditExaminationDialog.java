/*
 * Activity that creates a new examination or edits an existing one, chosen by whether the launch
 * intent carries an examination id. onCreate picks the mode, binds the views, then fills them from
 * either a default examination or the stored row. Save copies date, time, location and note back
 * into that same object, passes it to ExaminationService and returns RESULT_OK. Saving is refused
 * while the picked date and time are not in the future. A doctor-address picker can fill the
 * location, and its button shows only when the doctor details list at least one address.
 */
package com.ixravo.tabi.doctor.examination.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixravo.tabi.common.DialogActivityBase;
import com.ixravo.tabi.common.TabiToast;
import com.ixravo.tabi.common.TimeEditor;
import com.ixravo.tabi.doctor.examination.ExaminationService;
import com.ixravo.tabi.doctor.examination.model.Examination;
import com.ixravo.tabi.doctor.model.DoctorDetails;
import com.ixravo.tabi.doctor.pickaddress.DoctorAddressPickerDialogActivity;
import com.ixravo.tabi.settings.Settings;
import com.ixravo.tabi.wizard.util.FormOnFocusScroller;
import com.renvavel.mipi.R;

import de.akquinet.android.androlog.Log;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;

public class CreateEditExaminationDialog extends DialogActivityBase {

	/**
	 * The presence of this extra, not its value, selects edit mode.
	 */
	private static final String PARAM_EXAMINATION_ID = "param_examinationId";

	private TimeEditor timeEditor;
	private DatePicker datePicker;
	private Button saveButton;
	private Button cancelButton;
	private EditText locationEditor;
	private EditText noteEditor;
	private Button addLocationButton;
	private Settings settings;

	private enum Mode {
		CREATE, EDIT
	}

	/**
	 * Request code for doctor address picker
	 */
	private static final int REQUEST_PICK_DOCTOR_ADDRESS = 100;

	/**
	 * Create mode needs no factory: a plain intent for this class, as the list screen uses, leaves
	 * the extra absent.
	 */
	public static Intent getEditModeLaunchIntent(Context context, int examinationId) {
		Intent intent = new Intent(context, CreateEditExaminationDialog.class);
		intent.putExtra(PARAM_EXAMINATION_ID, examinationId);
		return intent;
	}

	private ExaminationService examinationService;
	private Mode mode;
	private int examinationId;
	private Examination examination;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.init(this);
		setContentView(R.layout.create_edit_examination);

		examinationService = new ExaminationService(this, getDatabaseHelper());
		settings = new Settings(this);

		Intent intent = getIntent();
		mode = intent.hasExtra(PARAM_EXAMINATION_ID) ? Mode.EDIT : Mode.CREATE;
		if (intent.hasExtra(PARAM_EXAMINATION_ID)) {
			// -1 is only a fallback, because the extra is known to be present here.
			examinationId = intent.getIntExtra(PARAM_EXAMINATION_ID, -1);
		}

		// Views must be bound before either load method runs, because loading writes into the
		// picker and editors.
		initDialogTitleBar();
		setupViews();

		if (mode == Mode.CREATE) {
			loadDataCreateMode();
			setTitle(getString(R.string.createExamination_activityTitle));
		} else {
			loadDataEditMode();
			setTitle(getString(R.string.editExamination_activityTitle));
		}
	}

	private void setupViews() {
		ScrollView scroll = (ScrollView) findViewById(R.id.createExamination_scrollView);
		datePicker = (DatePicker) findViewById(R.id.createExamination_date);
		timeEditor = (TimeEditor) findViewById(R.id.createExamination_time);
		locationEditor = (EditText) findViewById(R.id.createExamination_location);
		{
			TextView view = (TextView) findViewById(R.id.createExamination_locationLabel);
			new FormOnFocusScroller(this, scroll, locationEditor, view).listen();
		}

		noteEditor = (EditText) findViewById(R.id.createExamination_note);
		{
			TextView view = (TextView) findViewById(R.id.createExamination_noteLabel);
			new FormOnFocusScroller(this, scroll, noteEditor, view).listen();
		}

		cancelButton = (Button) findViewById(R.id.createExamination_cancelButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCancelButtonClick(v);
			}
		});

		saveButton = (Button) findViewById(R.id.createExamination_saveButton);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSaveButtonClick(v);
			}
		});

		addLocationButton = (Button) findViewById(R.id.createExamination_addLocationButton);
		addLocationButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onAddLocationButtonClick(v);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-evaluated on every resume, so the button follows changes to the stored doctor details
		// made before returning here.
		setAddLocationButtonVisibility();
	}

	private void setAddLocationButtonVisibility() {
		DoctorDetails details = settings.getDoctorDetails();
		boolean visible = false;
		if (details != null) {
			// The button is hidden when details are absent or their address array is null or
			// empty.
			if (details.addressAndOpenHours != null && details.addressAndOpenHours.length > 0) {
				visible = true;
			}
		}
		addLocationButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private void onAddLocationButtonClick(View v) {
		Intent intent = new Intent(this, DoctorAddressPickerDialogActivity.class);
		startActivityForResult(intent, REQUEST_PICK_DOCTOR_ADDRESS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_PICK_DOCTOR_ADDRESS:
			// A cancelled pick leaves the location text untouched.
			if (resultCode == Activity.RESULT_OK) {
				onAddressSelected(data);
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	private void onAddressSelected(Intent data) {
		String selectedAddress = data
				.getStringExtra(DoctorAddressPickerDialogActivity.EXTRA_SELECTED_ADDRESS);
		locationEditor.setText(selectedAddress);
	}

	private void loadDataCreateMode() {
		examination = new Examination();
		// Default is tomorrow at 16:00:00 in the device zone, keeping the current milliseconds.
		// For example, opening at 09:12:34.567 on the 3rd gives 16:00:00.567 on the 4th.
		DateTime dateTime = new DateTime().plusDays(1).withHourOfDay(16).withMinuteOfHour(0).withSecondOfMinute(0);
		examination.setDate(dateTime.toDate());

		DoctorDetails details = settings.getDoctorDetails();
		// When doctor details exist the address starts as an empty string; otherwise it keeps the
		// value of a new Examination.
		if (details != null) {
			examination.setAddress("");
		}

		loadData();
	}

	private void loadDataEditMode() {
		try {
			// SQL errors are rethrown unchecked, because onCreate cannot declare SQLException.
			examination = getDatabaseHelper().getExaminationDao().queryForId(examinationId);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		loadData();
	}

	private void loadData() {
		Calendar cal = Calendar.getInstance();
		cal.setTime(examination.getDate());
		// Calendar months are 0-based, as DatePicker's month argument is, so the value passes
		// through unchanged.
		datePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		timeEditor.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
		timeEditor.setCurrentMinute(cal.get(Calendar.MINUTE));
		locationEditor.setText(examination.getAddress());
		noteEditor.setText(examination.getNote());
	}

	private void onSaveButtonClick(View v) {
		if (validate()) {
			if (mode == Mode.CREATE) {
				createExamination();
			} else {
				updateExamination();
			}
			// Reached only after the write succeeded; an SQL failure throws before the result is
			// set.
			setResult(RESULT_OK);
			finish();
		}
	}

	private boolean validate() {
		Date pickedDate = getPickedDate();
		// Must be strictly after now: a time equal to or before the current instant is rejected
		// and the dialog stays open.
		boolean valid = new DateTime(pickedDate).isAfter(new DateTime());
		if (!valid) {
			TabiToast.makeText(this, R.string.createExamination_expiredDateAlert, Toast.LENGTH_LONG).show();
		}
		return valid;
	}

	private void onCancelButtonClick(View v) {
		setResult(RESULT_CANCELED);
		finish();
	}

	private Date getPickedDate() {
		// Starts from the current instant, so seconds and milliseconds come from now and are not
		// zeroed; only year, month, day, hour and minute come from the widgets.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, datePicker.getYear());
		cal.set(Calendar.MONTH, datePicker.getMonth());
		cal.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
		cal.set(Calendar.HOUR_OF_DAY, timeEditor.getCurrentHour());
		cal.set(Calendar.MINUTE, timeEditor.getCurrentMinute());
		return cal.getTime();
	}

	private void createExamination() {
		refreshExamination();

		try {
			examinationService.createExamination(examination);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	private void refreshExamination() {
		// Writes the form into the loaded object, so edit mode updates the same row queried
		// earlier, id included.
		examination.setDate(getPickedDate());
		examination.setNote(noteEditor.getText().toString());
		examination.setAddress(locationEditor.getText().toString());
	}

	private void updateExamination() {
		refreshExamination();
		try {
			examinationService.updateExamination(examination);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

}
