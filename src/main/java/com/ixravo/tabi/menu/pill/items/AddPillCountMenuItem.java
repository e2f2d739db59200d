/*
 * Menu entry that shows the add-pill icon and title from resources. When chosen, it opens the pill
 * count dialog in ADD mode. It keeps the given context and uses it for all three lookups.
 */
package com.ixravo.tabi.menu.pill.items;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.ixravo.tabi.menu.items.MenuItem;
import com.ixravo.tabi.pill.ModifyPillCountAcitivity;
import com.renvavel.mipi.R;

public class AddPillCountMenuItem extends MenuItem {

	private Context context;

	public AddPillCountMenuItem(Context context) {
		this.context = context;
	}

	@Override
	public Drawable getIcon() {
		return context.getResources().getDrawable(
				R.drawable.ic_menuitem_addpill);
	}

	@Override
	public String getTitle() {
		return context.getString(R.string.addPillCountMenuItem_title);
	}

	@Override
	public void onAction() {
		// Uses the two-argument launch intent, so the event handler does not run when the dialog
		// finishes.
		Intent intent = ModifyPillCountAcitivity.getLaunchIntent(context,
				ModifyPillCountAcitivity.Mode.ADD);
		context.startActivity(intent);
	}

}
