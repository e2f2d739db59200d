/*
 * Screen holding the doctor submenu: after the base onCreate it sets its own window title, and
 * getGridAdapter wraps the provider's doctor items in a PopupMenuAdapter that pads the last grid
 * row with empty cells.
 */
package com.ixravo.tabi.menu.doctor;

import android.os.Bundle;
import android.widget.ListAdapter;

import com.ixravo.tabi.menu.PopupMenuActivity;
import com.ixravo.tabi.menu.PopupMenuAdapter;
import com.ixravo.tabi.menu.items.MenuItem;
import com.renvavel.mipi.R;

import java.util.List;

public class DoctorMenuActivity extends PopupMenuActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base has already initialised the title bar, which setTitle requires.
		setTitle(R.string.doctorMenuActivity_windowTitle);
	}

	@Override
	protected ListAdapter getGridAdapter() {
		List<MenuItem> items = getMenuItemProvider().getDoctorMenuItems();
		// The adapter copies the list before padding, so the provider's list is never changed;
		// COLUMN_COUNT must not be zero, since the padding loop takes the size modulo it.
		return new PopupMenuAdapter(this, items, COLUMN_COUNT);
	}

}
