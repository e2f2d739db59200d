/*
 * Main menu entry that opens the event log viewer. The Context kept from the constructor resolves
 * its icon and title and starts EventLogViewerActivity when the item is tapped.
 */
package com.ixravo.tabi.menu.main.items;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.ixravo.tabi.event.log.EventLogViewerActivity;
import com.ixravo.tabi.menu.items.MenuItem;
import com.renvavel.mipi.R;

public class LogListMenuItem extends MenuItem {

	private Context context;

	public LogListMenuItem(Context context) {
		this.context = context;
	}

	@Override
	public Drawable getIcon() {
		return context.getResources().getDrawable(
				R.drawable.ic_menuitem_loglist);
	}

	@Override
	public String getTitle() {
		return context.getString(R.string.logListMenuItem_title);
	}

	@Override
	public void onAction() {
		Intent intent = new Intent(context, EventLogViewerActivity.class);
		context.startActivity(intent);
	}

}
