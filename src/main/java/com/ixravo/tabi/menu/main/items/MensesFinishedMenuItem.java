/*
 * Main menu entry that opens MensesFinishedMenuActivity. It shows the same icon and title as
 * MensesMenuItem, so in the grid the two look alike and differ only in the screen they start.
 */
package com.ixravo.tabi.menu.main.items;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.ixravo.tabi.menses.MensesFinishedMenuActivity;
import com.ixravo.tabi.menu.items.MenuItem;
import com.renvavel.mipi.R;

public class MensesFinishedMenuItem extends MenuItem {

	private Context context;

	public MensesFinishedMenuItem(Context context) {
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
		// The only line that sets this item apart from MensesMenuItem.
		Intent intent = new Intent(context, MensesFinishedMenuActivity.class);
		context.startActivity(intent);
	}

}
