/*
 * Main menu entry that opens the dialog for logging an unexpected event. The stored Context
 * supplies the icon and title on each call and starts the dialog activity when the item is tapped.
 */
package com.ixravo.tabi.menu.main.items;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.ixravo.tabi.event.log.unexpected.UnexpectedEventLogDialogActivity;
import com.ixravo.tabi.menu.items.MenuItem;
import com.renvavel.mipi.R;

public class AddUnexpectedEventMenuItem extends MenuItem {

	private Context context;

	public AddUnexpectedEventMenuItem(Context context) {
		this.context = context;
	}

	@Override
	public Drawable getIcon() {
		return context.getResources().getDrawable(
				R.drawable.ic_menuitem_unexpected);
	}

	@Override
	public String getTitle() {
		return context.getString(R.string.addUnexpectedEventMenuItem_title);
	}

	@Override
	public void onAction() {
		Intent intent = new Intent(context, UnexpectedEventLogDialogActivity.class);
		context.startActivity(intent);
	}

}
