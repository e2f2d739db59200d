/*
 * Main menu entry that opens the help screen. Icon and title come from the stored Context's
 * resources on each call; onAction starts HelpActivity through that Context.
 */
package com.ixravo.tabi.menu.main.items;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.ixravo.tabi.help.HelpActivity;
import com.ixravo.tabi.menu.items.MenuItem;
import com.renvavel.mipi.R;

public class HelpMenuItem extends MenuItem {

	private Context context;

	public HelpMenuItem(Context context) {
		this.context = context;
	}

	@Override
	public Drawable getIcon() {
		return context.getResources().getDrawable(
				R.drawable.ic_menuitem_help);
	}

	@Override
	public String getTitle() {
		return context.getString(R.string.helpMenuItem_title);
	}

	@Override
	public void onAction() {
		Intent intent = new Intent(context, HelpActivity.class);
		context.startActivity(intent);
	}

}
