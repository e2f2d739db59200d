/*
 * Tests the doctor details editor and the call screen. Details typed and saved are read back by a
 * second editor instance. A contact picked through ACTION_PICK fills the name, phone and address
 * from rows inserted into a provider registered under the contacts authority. Stored phone numbers
 * become rows on the call screen, and each row's call button starts ACTION_CALL. setUp runs
 * TestApp.activate before each test.
 */
package com.ixravo.tabi.doctor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixravo.tabi.TestApp;
import com.ixravo.tabi.common.MultipleEditTexts;
import com.ixravo.tabi.doctor.call.CallDoctorDialogActivity;
import com.ixravo.tabi.doctor.model.DoctorDetails;
import com.ixravo.tabi.stubs.ContactsStandInProvider;
import com.renvavel.mipi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The doctor details editor (with the contact import) and the call screen. */
@RunWith(RobolectricTestRunner.class)
public class DoctorDetailsTest {

	@Before
	public void setUp() {
		TestApp.activate();
	}

	/**
	 * setup takes the activity through create and resume, so its views exist and are filled before
	 * the test touches them.
	 */
	private static <T extends Activity> T open(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	private static String name(Activity editor) {
		return ((EditText) editor.findViewById(R.id.doctorDetailsForm_nameEditor)).getText().toString();
	}

	/**
	 * Phone and address fields are MultipleEditTexts. getTexts returns their values as an array,
	 * which is what the asserts compare.
	 */
	private static MultipleEditTexts field(Activity editor, int id) {
		return (MultipleEditTexts) editor.findViewById(id);
	}

	@Test
	public void detailsTypedIntoTheEditorAreStoredAndReadBack() {
		DoctorDetailsEditorActivity editor = open(DoctorDetailsEditorActivity.class);
		((EditText) editor.findViewById(R.id.doctorDetailsForm_nameEditor)).setText("Dr. Lind");
		field(editor, R.id.doctorDetailsForm_phonesEditor).getEditTexts().get(0).setText("555-0101");
		editor.findViewById(R.id.doctorDetailsEditor_saveButton).performClick();
		// Saving finishes the editor, so the next instance must load the details from storage
		// rather than from these views.
		assertTrue(editor.isFinishing());

		DoctorDetailsEditorActivity again = open(DoctorDetailsEditorActivity.class);
		assertEquals("Dr. Lind", name(again));
		assertArrayEquals(new String[] {"555-0101"}, field(again, R.id.doctorDetailsForm_phonesEditor).getTexts());
	}

	@Test
	public void aPickedContactFillsTheForm() {
		// Registers the provider under ContactsContract.AUTHORITY so the editor's contact queries
		// reach the rows inserted below.
		Robolectric.setupContentProvider(ContactsStandInProvider.class, ContactsContract.AUTHORITY);
		ContentValues phone = new ContentValues();
		// The phone and postal rows share contact id 42, the same id appended to the picked URI
		// below, so both must be matched to the chosen contact.
		phone.put(Phone.CONTACT_ID, 42);
		phone.put(Phone.NUMBER, "555-0199");
		phone.put(Phone.DISPLAY_NAME, "Dr. Berg");
		TestApp.app().getContentResolver().insert(Phone.CONTENT_URI, phone);
		ContentValues postal = new ContentValues();
		postal.put(StructuredPostal.CONTACT_ID, 42);
		postal.put(StructuredPostal.DATA, "1 Main Street");
		TestApp.app().getContentResolver().insert(StructuredPostal.CONTENT_URI, postal);

		DoctorDetailsEditorActivity editor = open(DoctorDetailsEditorActivity.class);
		editor.findViewById(R.id.doctorDetailsForm_contactPicker).performClick();
		IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The pick is answered with a Contacts content URI ending in 42.
		shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 42)));

		assertEquals("Dr. Berg", name(editor));
		assertArrayEquals(new String[] {"555-0199"}, field(editor, R.id.doctorDetailsForm_phonesEditor).getTexts());
		assertArrayEquals(new String[] {"1 Main Street"},
				field(editor, R.id.doctorDetailsForm_addressOpenHourEditor).getTexts());
	}

	@Test
	public void theCallScreenListsTheStoredNumbersAndCallsTheTappedOne() {
		DoctorDetails details = new DoctorDetails();
		details.name = "Dr. Lind";
		details.phones = new String[] {"555-0101", "555-0202"};
		TestApp.activate().setDoctorDetails(details);

		CallDoctorDialogActivity call = open(CallDoctorDialogActivity.class);
		ListView list = (ListView) call.findViewById(R.id.doctorCall_listView);
		// populateItems builds the list rows so that getChildCount and getChildAt return them.
		shadowOf(list).populateItems();
		assertEquals(2, list.getChildCount());
		// The second row is used so the test shows each row's button calls its own number, not the
		// first one.
		View second = list.getChildAt(1);
		assertEquals("555-0202", ((TextView) second.findViewById(R.id.doctorCallItem_phoneNumberView)).getText().toString());

		second.findViewById(R.id.doctorCallItem_callButton).performClick();
		Intent started = shadowOf(call).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, started.getAction());
		// The number is placed in a tel: URI exactly as stored, with its dashes kept.
		assertEquals("tel:555-0202", started.getDataString());
	}
}
