/*
 * Main menu entry that opens the pill submenu, PillMenuActivity, which shows the provider's pill
 * items in a grid. The stored Context supplies the icon, the title and the activity start.
 */
package com.ixravo.tabi.menu.main.items;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.ixravo.tabi.menu.items.MenuItem;
import com.ixravo.tabi.menu.pill.PillMenuActivity;
import com.renvavel.mipi.R;

public class PillsMenuItem extends MenuItem {

	private Context context;

	public PillsMenuItem(Context context) {
		this.context = context;
	}

	@Override
	public Drawable getIcon() {
		return context.getResources().getDrawable(
				R.drawable.ic_menuitem_pill);
	}

	@Override
	public String getTitle() {
		return context.getString(R.string.pillsMenuItem_title);
	}

	@Override
	public void onAction() {
		Intent intent = new Intent(context, PillMenuActivity.class);
		context.startActivity(intent);
	}

}
