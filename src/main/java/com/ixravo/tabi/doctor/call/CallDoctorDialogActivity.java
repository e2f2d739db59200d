/*
 * Shows the saved doctor's name and phone numbers in a dialog and lets the user call or text any
 * number. onCreate builds Settings and inflates the layout, then hides the list and the name. If
 * Settings returns details, it fills them in. The phone list uses DoctorPhoneListAdapter with two
 * listeners; each reads the tapped number back from the list's adapter by position and starts an
 * ACTION_CALL or an sms: ACTION_VIEW intent. When no app handles the intent, the error is logged
 * and a long toast is shown.
 */
package com.ixravo.tabi.doctor.call;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixravo.tabi.common.DialogActivityBase;
import com.ixravo.tabi.common.TabiToast;
import com.ixravo.tabi.doctor.call.DoctorPhoneListAdapter.ListButtonClickListener;
import com.ixravo.tabi.doctor.model.DoctorDetails;
import com.ixravo.tabi.settings.Settings;
import com.renvavel.mipi.R;

import de.akquinet.android.androlog.Log;

public class CallDoctorDialogActivity extends DialogActivityBase {
	private Settings settings;
	private ListView listView;
	private TextView emptyView;
	private TextView nameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = new Settings(this);

		setContentView(R.layout.doctor_call);

		initDialogTitleBar();
		// setupWidgets must run after setContentView, since it looks up views in that layout, and
		// before loadDoctorDetails, which uses the fields it sets.
		setupWidgets();

		DoctorDetails details = settings.getDoctorDetails();
		if (details != null) {
			loadDoctorDetails(details);
		}
	}

	/**
	 * The list and the name start hidden, so when no details are saved only the empty view is left
	 * as the layout defines it.
	 */
	private void setupWidgets() {
		listView = (ListView)findViewById(R.id.doctorCall_listView);
		listView.setVisibility(View.GONE);
		emptyView = (TextView)findViewById(R.id.doctorCall_emptyView);

		nameView = (TextView)findViewById(R.id.doctorCall_doctorName);
		nameView.setVisibility(View.GONE);
	}

	private void loadDoctorDetails(DoctorDetails details) {
		loadPhoneNumbers(details);
		loadName(details);
	}

	private void loadName(DoctorDetails details) {
		// A null or empty name leaves the name view hidden.
		boolean hasName = details.name != null && !details.name.isEmpty();
		if (hasName) {
			nameView.setText(details.name);
			nameView.setVisibility(View.VISIBLE);
		}
	}

	private void loadPhoneNumbers(DoctorDetails details) {
		// A null or zero-length array counts as no phones, so the empty view is shown and no
		// adapter is set.
		boolean hasPhones = details.phones != null && details.phones.length > 0;
		emptyView.setVisibility(hasPhones ? View.GONE : View.VISIBLE);
		listView.setVisibility(hasPhones ? View.VISIBLE : View.GONE);

		if (hasPhones) {
			// The call listener is passed before the SMS listener, matching the order of the
			// adapter constructor's parameters.
			listView.setAdapter(new DoctorPhoneListAdapter(this, details.phones, getListCallButtonListener(), getListSmsButtonListener()));
		}
	}

	private ListButtonClickListener getListSmsButtonListener() {
		return new ListButtonClickListener() {
			@Override
			public void onItemClick(Button view, int position, long id) {
				// The position comes from the adapter's getView, so getItem returns the phone
				// string at that index of details.phones.
				String selectedPhone = (String)listView.getAdapter().getItem(position);
				smsPhoneNumber(selectedPhone);
			}
		};
	}

	private ListButtonClickListener getListCallButtonListener() {
		return new ListButtonClickListener() {
			@Override
			public void onItemClick(Button view, int position, long id) {
				String selectedPhone = (String)listView.getAdapter().getItem(position);
				callPhoneNumber(selectedPhone);
			}
		};
	}

	private void smsPhoneNumber(final String selectedPhone) {
		try {
			Intent smsIntent = new Intent(Intent.ACTION_VIEW);
			// The number is appended as it is, so 0123 becomes sms:0123.
			smsIntent.setData(Uri.parse("sms:" + selectedPhone));
			startActivity(smsIntent);
		} catch (ActivityNotFoundException e) {
			Log.e(this, "SMS failed", e);
			TabiToast.makeText(CallDoctorDialogActivity.this, R.string.callDoctor_smsFailed, Toast.LENGTH_LONG).show();
		}
	}

	private void callPhoneNumber(final String selectedPhone) {
		try {
			// ACTION_CALL starts the call at once instead of opening the dialer, and only
			// ActivityNotFoundException is caught here.
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + selectedPhone));
			startActivity(callIntent);
		} catch (ActivityNotFoundException e) {
			Log.e(this, "Call failed", e);
			TabiToast.makeText(CallDoctorDialogActivity.this, R.string.callDoctor_callFailed, Toast.LENGTH_LONG).show();
		}
	}
}
