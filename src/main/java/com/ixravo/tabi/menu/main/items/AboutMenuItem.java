/*
 * Main menu entry that opens the about screen. It holds the Context given at construction and uses
 * it for the icon, the title and the activity start.
 */
package com.ixravo.tabi.menu.main.items;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.ixravo.tabi.about.AboutActivity;
import com.ixravo.tabi.menu.items.MenuItem;
import com.renvavel.mipi.R;

public class AboutMenuItem extends MenuItem {

	private Context context;

	public AboutMenuItem(Context context) {
		this.context = context;
	}

	@Override
	public Drawable getIcon() {
		return context.getResources().getDrawable(
				R.drawable.ic_menuitem_about);
	}

	@Override
	public String getTitle() {
		return context.getString(R.string.aboutMenuItem_title);
	}

	@Override
	public void onAction() {
		// An explicit intent naming the activity class, with no extras or flags added.
		Intent intent = new Intent(context, AboutActivity.class);
		context.startActivity(intent);
	}

}
