/*
 * Supplies the popup menu screen with the main menu entries from the base class's item provider,
 * laid out by a PopupMenuAdapter using the shared column count.
 */
package com.ixravo.tabi.menu.main;

import android.widget.ListAdapter;

import com.ixravo.tabi.menu.PopupMenuActivity;
import com.ixravo.tabi.menu.PopupMenuAdapter;
import com.ixravo.tabi.menu.items.MenuItem;

import java.util.List;

public class MainMenuActivity extends PopupMenuActivity {

	@Override
	protected ListAdapter getGridAdapter() {
		List<MenuItem> items = getMenuItemProvider().getMainMenuItems();
		return new PopupMenuAdapter(this, items, COLUMN_COUNT);
	}

}
