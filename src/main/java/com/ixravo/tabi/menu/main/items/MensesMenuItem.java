/*
 * Main menu entry that opens the menses submenu, MensesMenuActivity. Icon and title are shared
 * with MensesFinishedMenuItem; the stored Context resolves them and starts the activity.
 */
package com.ixravo.tabi.menu.main.items;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.ixravo.tabi.menses.MensesMenuActivity;
import com.ixravo.tabi.menu.items.MenuItem;
import com.renvavel.mipi.R;

public class MensesMenuItem extends MenuItem {

	private Context context;

	public MensesMenuItem(Context context) {
		this.context = context;
	}

	@Override
	public Drawable getIcon() {
		return context.getResources().getDrawable(
				R.drawable.ic_menuitem_mensesnotes);
	}

	@Override
	public String getTitle() {
		return context.getString(R.string.mensesMenuItem_title);
	}

	@Override
	public void onAction() {
		// Starts the submenu screen, which does its own work.
		Intent intent = new Intent(context, MensesMenuActivity.class);
		context.startActivity(intent);
	}

}
