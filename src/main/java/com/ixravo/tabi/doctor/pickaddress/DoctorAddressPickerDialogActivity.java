/*
 * Lets the user pick one of the doctor's stored addresses and returns it to the caller. onCreate
 * sets RESULT_CANCELED first, so leaving without a choice reports a cancel. It then reads
 * DoctorDetails from Settings and, if they are present, fills a list with the addressAndOpenHours
 * strings. Tapping an item puts that string under EXTRA_SELECTED_ADDRESS and finishes with
 * RESULT_OK. When the details are null the list stays hidden, as set in setupWidgets.
 */
package com.ixravo.tabi.doctor.pickaddress;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixravo.tabi.common.DialogActivityBase;
import com.ixravo.tabi.doctor.model.DoctorDetails;
import com.ixravo.tabi.settings.Settings;
import com.renvavel.mipi.R;

public class DoctorAddressPickerDialogActivity extends DialogActivityBase {

    /**
     * Key under which the caller reads the chosen address from the result intent.
     */
    public static final String EXTRA_SELECTED_ADDRESS = "extra_selectedAddress";

    private Settings settings;
    private ListView listView;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);

        settings = new Settings(this);

        setContentView(R.layout.doctor_address_picker);
        initDialogTitleBar();

        setupWidgets();

        DoctorDetails details = settings.getDoctorDetails();
        if (details != null) {
            loadDoctorDetails(details);
        }
    }

    private void setupWidgets() {
        listView = (ListView) findViewById(R.id.doctorAddressPicker_listView);
        // Hidden until loadDoctorDetails finds at least one address.
        listView.setVisibility(View.GONE);
        listView.setOnItemClickListener(getListViewItemClickListener());

        emptyView = (TextView) findViewById(R.id.doctorAddressPicker_emptyView);
    }


    private AdapterView.OnItemClickListener getListViewItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                ListAdapter adapter = listView.getAdapter();

                // The adapter is the ArrayAdapter of strings set in loadDoctorDetails, so the cast
                // holds and position indexes straight into addressAndOpenHours.
                String address = (String) adapter.getItem(position);
                returnAddress(address);
            };
        };
    }

    private void returnAddress(String address) {
        Intent result = new Intent();
        result.putExtra(EXTRA_SELECTED_ADDRESS, address);

        setResult(RESULT_OK, result);
        finish();
    }

    private void loadDoctorDetails(DoctorDetails details) {
        // A null array and a zero-length array both count as having no address; either case shows
        // emptyView and hides the list.
        boolean hasAddress = details.addressAndOpenHours != null && details.addressAndOpenHours.length > 0; 

        emptyView.setVisibility(hasAddress ? View.GONE : View.VISIBLE);
        listView.setVisibility(hasAddress ? View.VISIBLE : View.GONE);
        if (hasAddress) {

            listView.setAdapter(new ArrayAdapter<String>(this, R.layout.tabi_simple_list_item, details.addressAndOpenHours));

        }
    }

}
