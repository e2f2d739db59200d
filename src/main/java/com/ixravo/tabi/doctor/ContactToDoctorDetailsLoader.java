/*
 * Builds a DoctorDetails from one contact by querying the contacts provider's data tables,
 * filtered by the contact id, for emails, phone numbers, a display name and postal addresses. Each
 * field goes through queryRecords, which returns one string per matching row. The name is taken
 * from the first phone row, so a contact without phone numbers gets an empty name.
 */
package com.ixravo.tabi.doctor;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.ixravo.tabi.doctor.model.DoctorDetails;

public class ContactToDoctorDetailsLoader {
  private Context context;
  private ContentResolver contentResolver;
  private String contactId;

  public ContactToDoctorDetailsLoader(Context context, String contactId) {
    this.context = context;
    this.contactId = contactId;
    this.contentResolver = context.getContentResolver();
  }

  public DoctorDetails load() {
    DoctorDetails result = new DoctorDetails();

    // emails
    String[] emails =
        queryRecords(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
            ContactsContract.CommonDataKinds.Email.CONTACT_ID, ContactsContract.CommonDataKinds.Email.DATA);

    result.emails = emails;

    // phones
    String[] phones =
        queryRecords(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER);

    result.phones = phones;

    // name
    String[] names =
        queryRecords(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);

    // With rows "Dr A" and "Dr A" from two phone numbers the name is "Dr A"; with no phone rows it
    // is "".
    result.name = names.length > 0 ? names[0] : "";

    // addresses
    String[] addresses =
        queryRecords(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
            ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID,
            ContactsContract.CommonDataKinds.StructuredPostal.DATA);

    result.addressAndOpenHours = addresses;

    // TODO open hours

    return result;
  }

  /**
   * Returns an empty array, never null, when no rows match; an element is null where that row's
   * column is null. The contact id is bound through the ? placeholder rather than concatenated
   * into the selection.
   */
  private String[] queryRecords(Uri contentUri, String contactIdColumn, String dataColumn) {
    String[] result = new String[0];
    Cursor cursor = contentResolver.query(contentUri, null, contactIdColumn + "=?", new String[] {contactId}, null);

    int count = cursor.getCount();

    if (count > 0) {
      // A fresh cursor sits before the first row, so it must be moved there before the do-while
      // reads each row and then advances.
      cursor.moveToFirst();
      result = new String[count];

      int idx = 0;

      do {
        result[idx] = cursor.getString(cursor.getColumnIndex(dataColumn));
        idx++;

      } while (cursor.moveToNext());

    }

    cursor.close();

    return result;
  }
}
