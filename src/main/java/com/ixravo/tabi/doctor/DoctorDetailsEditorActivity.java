/*
 * Dialog-style editor for the doctor's details kept in Settings. On create it builds the form
 * through DoctorDetailsFormHelper and fills it from the saved details. The form's contact-picker
 * button opens the system contact picker; a picked contact, read by ContactToDoctorDetailsLoader,
 * replaces what the form shows but not what Settings holds. Save writes the form back to Settings
 * and closes; cancel closes without saving.
 */
package com.ixravo.tabi.doctor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Toast;

import com.ixravo.tabi.common.DialogActivityBase;
import com.ixravo.tabi.common.TabiToast;
import com.ixravo.tabi.doctor.model.DoctorDetails;
import com.ixravo.tabi.settings.Settings;
import com.renvavel.mipi.R;

public class DoctorDetailsEditorActivity extends DialogActivityBase {

  /**
   * Request code that lets onActivityResult recognise the contact picker's reply.
   */
  private static final int CONTACT_PICKER_REQUEST = 10;

  private Settings settings;

  private DoctorDetailsFormHelper formHelper;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    settings = new Settings(this);
    setContentView(R.layout.doctor_details_editor);
    initDialogTitleBar();

    formHelper = new DoctorDetailsFormHelper(this);

    setupWidgets();

    // retrieve and restore the data from settings
    // note: if the user was presented with contact picker the data will be overwritten (see onActivityResult())
    DoctorDetails details = settings.getDoctorDetails();
    loadDoctorDetails(details);
  }

  private void setupWidgets() {
    View formView = findViewById(R.id.doctorDetailsEditor_form);
    ScrollView scrollView = (ScrollView) findViewById(R.id.doctorDetailsEditor_scrollView);

    formHelper.setupWidgets(formView, scrollView);
    formHelper.setContactPickerClickListener(new DoctorDetailsFormHelper.OnContactPickerClickListener() {
      @Override
      public void onContactPickerClick(Button pickerButton) {
        callContactPicker();
      }
    });
  }

  private void callContactPicker() {
    Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
    startActivityForResult(contactPickerIntent, CONTACT_PICKER_REQUEST);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Any result other than RESULT_OK, including a cancelled pick, is ignored and the form is left
    // unchanged.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
      case CONTACT_PICKER_REQUEST:
        Uri result = data.getData();
        // The picked contact URI ends in the contact id, so a URI ending in contacts/42 yields
        // "42".
        String contactId = result.getLastPathSegment();
        DoctorDetails details = new ContactToDoctorDetailsLoader(this, contactId).load();

        // display data from the contact on the form
        loadDoctorDetails(details);
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
      }
    }
  }

  private void loadDoctorDetails(DoctorDetails details) {
    // With null details, for example when nothing has been saved yet, the form keeps its initial
    // empty state.
    if (details != null)
      formHelper.loadData(details);
  }

  public void onCancelButtonClick(View v) {
    finish();
  }

  public void onSaveButtonClick(View v) {
    // The form's current contents fully replace the saved details, empty fields included.
    DoctorDetails details = formHelper.getData();

    // save the details into settings
    settings.setDoctorDetails(details);

    TabiToast.makeText(this, R.string.doctorDetailsEditor_saveToast_message, Toast.LENGTH_LONG).show();
    finish();
  }

}
