/*
 * Menu entry for the appwidget password lock, with icon and title taken from resources. Choosing
 * it opens one of two password screens, depending on the stored settings. The Settings instance is
 * built once from the context in the constructor and is queried again on every action.
 */
package com.ixravo.tabi.menu.settings.items;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.ixravo.tabi.menu.items.MenuItem;
import com.ixravo.tabi.settings.CreateAppwidgetPasswordActivity;
import com.ixravo.tabi.settings.Settings;
import com.ixravo.tabi.settings.SetupAppwidgetPasswordActivity;
import com.renvavel.mipi.R;

/**
 * Menu item for Appwidget lock with password
 * 
 */
public class PasswordLockMenuItem extends MenuItem {

	private Context context;
	private Settings settings;

	public PasswordLockMenuItem(Context context) {
		this.context = context;
		this.settings = new Settings(context);
	}

	@Override
	public Drawable getIcon() {
		return context.getResources().getDrawable(
				R.drawable.ic_menuitem_passwordlock);
	}

	@Override
	public String getTitle() {
		return context.getString(R.string.passwordLockMenuItem_title);
	}

	@Override
	public void onAction() {
		Intent intent;
		// Checked on each tap rather than cached, so once a password exists the next tap opens the
		// setup screen instead of the create screen.
		if (settings.isPasswordSet()) {
			intent = new Intent(context, SetupAppwidgetPasswordActivity.class);
		} else {
			intent = new Intent(context, CreateAppwidgetPasswordActivity.class);
		}
		context.startActivity(intent);
	}

}
