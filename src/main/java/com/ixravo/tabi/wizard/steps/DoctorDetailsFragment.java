/*
 * Wizard step for entering the doctor's details into a form run by a helper. When the view is
 * created, the form is filled from details already in the wizard data. The user can also pick a
 * contact, whose data replaces the form content once the picker returns. Next copies the form into
 * the wizard data and opens the confirm step. Back lowers the wizard's step count, undoing the
 * increase made when the user chose to enter doctor details.
 */
package com.ixravo.tabi.wizard.steps;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import com.ixravo.tabi.doctor.ContactToDoctorDetailsLoader;
import com.ixravo.tabi.doctor.DoctorDetailsFormHelper;
import com.ixravo.tabi.doctor.model.DoctorDetails;
import com.ixravo.tabi.util.Utils;
import com.ixravo.tabi.wizard.WizardBaseFragment;
import com.ixravo.tabi.wizard.model.WizardData;
import com.renvavel.mipi.R;

public class DoctorDetailsFragment extends WizardBaseFragment {

    // ------------------------------------------------------------------------
    // Constants
    // ------------------------------------------------------------------------

    /**
     * Contact picker request code
     */
    private static final int CONTACT_PICKER_REQUEST = 10;

    // ------------------------------------------------------------------------
    // Fields
    // ------------------------------------------------------------------------

    private DoctorDetailsFormHelper formHelper;
    /**
     * Listener is set in setupWidgets.
     */
    private Button nextButton;
    /**
     * Handed to the form helper; its window token is also used to hide the keyboard on Next.
     */
    private ScrollView scrollView;

    // ------------------------------------------------------------------------
    // Overridden methods
    // ------------------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle(R.string.wizard_doctorDetails_windowTitle);

        View view = inflater.inflate(R.layout.wizard_doctor_details, container, false);
        // Created before setupWidgets and loadData, because both hand work to it.
        formHelper = new DoctorDetailsFormHelper(getActivity());

        setupWidgets(view);
        // Once per view, so a picked contact or unsaved edits are not replaced on resume; fills
        // the form only when details are stored.
        loadData();
        return view;
    }

    // ------------------------------------------------------------------------
    // Private methods
    // ------------------------------------------------------------------------

    private void loadData() {
        // Reads the details currently stored in the wizard data, which may be null.
        WizardData wizardData = getWizardContainerActivity().getWizardData();
        DoctorDetails doctorDetails = wizardData.getDoctorDetails();
        loadDoctorDetails(doctorDetails);
    }

    private void setupWidgets(View view) {
        // Looked up before the helper's setupWidgets, which needs it along with the root view.
        scrollView = (ScrollView) view.findViewById(R.id.wizard_doctorDetails_scrollView);

        formHelper.setupWidgets(view, scrollView);
        // The picker button lives in the helper's form; this callback is how the helper asks the
        // fragment to launch the picker.
        formHelper.setContactPickerClickListener(new DoctorDetailsFormHelper.OnContactPickerClickListener() {
            @Override
            public void onContactPickerClick(Button pickerButton) {
                callContactPicker();
            }
        });

        // next button
        nextButton = (Button) view.findViewById(R.id.wizard_doctorDetails_nextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextButtonClick(v);
            }
        });
    }

    // ------------------------------------------------------------------------
    // Activity result
    // ------------------------------------------------------------------------

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // check whether the result is ok
        if (resultCode == Activity.RESULT_OK) {
            // check for the request code, we might be handling multiple activity bindings
            switch (requestCode) {
            // Only reached for RESULT_OK. A cancelled pick, or any other non-OK result, is dropped
            // without reaching super.
            case CONTACT_PICKER_REQUEST:
                // get the URI that points to the selected contact
                Uri contactUri = data.getData();
                // The contact's id is the last path segment
                String contactId = contactUri.getLastPathSegment();

                // The contact id is the last segment of the returned URI. The loaded details
                // replace the form only if they are non-null.
                DoctorDetails doctorDetails = new ContactToDoctorDetailsLoader(getActivity(),
                        contactId).load();
                loadDoctorDetails(doctorDetails);
                break;
            default:
                // OK results with other request codes are passed on to the superclass.
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Used both for stored data and for a picked contact. A null value leaves whatever the form
     * already shows.
     */
    private void loadDoctorDetails(DoctorDetails doctorDetails) {
        if (doctorDetails != null) {
            formHelper.loadData(doctorDetails);
        }
    }

    // ------------------------------------------------------------------------
    // Private methods
    // ------------------------------------------------------------------------

    private void callContactPicker() {
        // create the picker intent, only get contacts
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        // start the activity - we handle returning in onActivityResult
        startActivityForResult(contactPickerIntent, CONTACT_PICKER_REQUEST);
    }

    // ------------------------------------------------------------------------
    // Action methods
    // ------------------------------------------------------------------------

    @Override
    protected void onBackPressed() {
        // Balances the increaseMaxSteps call made when the doctor-details option was chosen, so
        // the step total is right after going back.
        getWizardContainerActivity().getProgressHolder().decreaseMaxSteps();
        super.onBackPressed();
    }

    /**
     * The form is saved into the wizard data before the keyboard is hidden and the confirm step
     * replaces this one.
     */
    protected void onNextButtonClick(View v) {
        storeData();
        Utils.hideKeyboard(getActivity(), scrollView.getWindowToken());
        getWizardContainerActivity().setNextFragment(getFragmentManager(),
            new WizardConfirmFragment());
    }

    private void storeData() {
        // Whatever the form currently holds replaces any doctor details stored earlier.
        DoctorDetails doctorDetails = formHelper.getData();
        WizardData wizardData = getWizardContainerActivity().getWizardData();
        wizardData.setDoctorDetails(doctorDetails);
    }
}
