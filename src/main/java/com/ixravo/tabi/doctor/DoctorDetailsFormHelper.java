/*
 * Wires the doctor-details form widgets found inside a given view and converts between them and a
 * DoctorDetails. setupWidgets must run before loadData or getData, since both use the widget
 * fields it assigns. Each editor is registered with a FormOnFocusScroller bound to the enclosing
 * scroll view. Clicks on the contact-picker button go to the listener set by
 * setContactPickerClickListener, which can be set before or after setupWidgets because it is read
 * only when the click happens.
 */
package com.ixravo.tabi.doctor;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.ixravo.tabi.common.MultipleEditTexts;
import com.ixravo.tabi.doctor.model.DoctorDetails;
import com.ixravo.tabi.wizard.util.FormOnFocusScroller;
import com.renvavel.mipi.R;

public class DoctorDetailsFormHelper {

  /**
   * Lets the hosting screen decide how to pick a contact; the helper only reports the click.
   */
  public static interface OnContactPickerClickListener {
    public void onContactPickerClick(Button pickerButton);
  }

  private Context context;

  private Button contactPickerButton;
  private EditText nameEditor;
  private MultipleEditTexts phonesEditor;
  private MultipleEditTexts emailsEditor;
  private MultipleEditTexts addressOpenHourEditor;
  private OnContactPickerClickListener contactPickerClickListener;

  public DoctorDetailsFormHelper(Context context) {
    this.context = context;
  }

  /**
   * Sets up the form widgets.
   */
  public void setupWidgets(View view, ScrollView scrollView) {
    // contact picker and name editor
    contactPickerButton = (Button) view.findViewById(R.id.doctorDetailsForm_contactPicker);
    contactPickerButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Without a listener the button click does nothing.
        if (contactPickerClickListener != null)
          contactPickerClickListener.onContactPickerClick(contactPickerButton);
      }
    });

    nameEditor = (EditText) view.findViewById(R.id.doctorDetailsForm_nameEditor);
    // The name editor's scroller is given the picker button as well as the editor.
    new FormOnFocusScroller(context, scrollView, nameEditor, contactPickerButton).listen();

    // phones editor
    phonesEditor = (MultipleEditTexts) view.findViewById(R.id.doctorDetailsForm_phonesEditor);
    // Phone entries get the phone keyboard.
    phonesEditor.setEditTextInputType(InputType.TYPE_CLASS_PHONE);
    phonesEditor.setAddButtonText(R.string.doctorDetailsForm_phonesEditor_addButton_text);
    // register focus listener
    new FormOnFocusScroller(context, scrollView, phonesEditor).listen();

    // email editor
    emailsEditor = (MultipleEditTexts) view.findViewById(R.id.doctorDetailsForm_emailsEditor);
    // Email entries use text input with the email-address variation.
    emailsEditor.setEditTextInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    emailsEditor.setAddButtonText(R.string.doctorDetailsForm_emailsEditor_addButton_text);
    // register focus listener
    new FormOnFocusScroller(context, scrollView, emailsEditor).listen();

    // TODO set input type AND input flags!!! to have capital initial letters
    // address-open hour editor
    addressOpenHourEditor = (MultipleEditTexts) view.findViewById(R.id.doctorDetailsForm_addressOpenHourEditor);
    // Each address entry is multi-line text aligned to the top left and shown at most two lines
    // tall.
    addressOpenHourEditor.setEditTextInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    addressOpenHourEditor.setEditTextGravity(Gravity.TOP | Gravity.LEFT);
    addressOpenHourEditor.setEditTextMaxLines(2);
    addressOpenHourEditor.setAddButtonText(R.string.doctorDetailsForm_addressOpenHourEditor_addButton_text);
    // register focus listener
    new FormOnFocusScroller(context, scrollView, addressOpenHourEditor).listen();
  }

  public void loadData(DoctorDetails details) {
    // Replaces every field, so a DoctorDetails with fewer entries leaves none of the previous ones
    // behind in these editors.
    nameEditor.setText(details.name);
    phonesEditor.setTexts(details.phones);
    emailsEditor.setTexts(details.emails);
    addressOpenHourEditor.setTexts(details.addressAndOpenHours);
  }

  public DoctorDetails getData() {
    // Builds a new DoctorDetails on each call; the name is the editor's raw text and may be empty.
    DoctorDetails details = new DoctorDetails();

    details.name = nameEditor.getText().toString();
    details.phones = phonesEditor.getTexts();
    details.emails = emailsEditor.getTexts();
    details.addressAndOpenHours = addressOpenHourEditor.getTexts();

    return details;
  }

  /**
   * Replaces any earlier listener; passing null turns picker clicks off.
   */
  public void setContactPickerClickListener(OnContactPickerClickListener contactPickerClickListener) {
    this.contactPickerClickListener = contactPickerClickListener;
  }

}
