/*
 * Settings entry that starts the setup wizard again. It keeps a Context for resolving its icon and
 * title and for starting WizardActivity; the item itself changes no stored data.
 */
package com.ixravo.tabi.menu.settings.items;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.ixravo.tabi.menu.items.MenuItem;
import com.ixravo.tabi.wizard.WizardActivity;
import com.renvavel.mipi.R;

public class StartAgainMenuItem extends MenuItem {

	private Context context;

	public StartAgainMenuItem(Context context) {
		this.context = context;
	}

	@Override
	public Drawable getIcon() {
		return context.getResources().getDrawable(
				R.drawable.ic_menuitem_startagain);
	}

	@Override
	public String getTitle() {
		return context.getString(R.string.startAgainMenuItem_title);
	}

	@Override
	public void onAction() {
		// Starts the wizard as a new activity; anything the wizard resets happens there.
		Intent intent = new Intent(context, WizardActivity.class);
		context.startActivity(intent);
	}

}
