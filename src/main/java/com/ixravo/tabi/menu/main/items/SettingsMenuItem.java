/*
 * Main menu entry that opens the settings submenu, SettingsMenuActivity. Its icon and title are
 * read from the stored Context on each call, and a tap starts the submenu through that Context.
 */
package com.ixravo.tabi.menu.main.items;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.ixravo.tabi.menu.items.MenuItem;
import com.ixravo.tabi.menu.settings.SettingsMenuActivity;
import com.renvavel.mipi.R;

public class SettingsMenuItem extends MenuItem {

	private Context context;

	public SettingsMenuItem(Context context) {
		this.context = context;
	}

	@Override
	public Drawable getIcon() {
		return context.getResources().getDrawable(
				R.drawable.ic_menuitem_settings);
	}

	@Override
	public String getTitle() {
		return context.getString(R.string.settingsMenuItem_title);
	}

	@Override
	public void onAction() {
		Intent intent = new Intent(context, SettingsMenuActivity.class);
		context.startActivity(intent);
	}

}
