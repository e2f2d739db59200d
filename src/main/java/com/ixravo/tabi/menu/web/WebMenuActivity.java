/*
 * Screen holding the web submenu: after the base onCreate it takes the title of
 * WebAndFacebookMenuItem as its window title, and getGridAdapter pads the provider's web items
 * into full grid rows.
 */
package com.ixravo.tabi.menu.web;

import android.os.Bundle;
import android.widget.ListAdapter;

import com.ixravo.tabi.menu.PopupMenuActivity;
import com.ixravo.tabi.menu.PopupMenuAdapter;
import com.ixravo.tabi.menu.items.MenuItem;
import com.renvavel.mipi.R;

import java.util.List;

public class WebMenuActivity extends PopupMenuActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base has already initialised the title bar, which setTitle requires.
		setTitle(R.string.webFbMenuItem_title);
	}

	@Override
	protected ListAdapter getGridAdapter() {
		List<MenuItem> items = getMenuItemProvider().getWebMenuItems();
		// Padding cells carry a null icon and an empty title.
		return new PopupMenuAdapter(this, items, COLUMN_COUNT);
	}

}
