/*
 * Menu entry that shows the lost-pill icon and title from resources. When chosen, it opens the
 * pill count dialog in REMOVE mode. It keeps the given context and uses it for all three lookups.
 */
package com.ixravo.tabi.menu.pill.items;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.ixravo.tabi.menu.items.MenuItem;
import com.ixravo.tabi.pill.ModifyPillCountAcitivity;
import com.renvavel.mipi.R;

public class RemovePillCountMenuItem extends MenuItem {

	private Context context;

	public RemovePillCountMenuItem(Context context) {
		this.context = context;
	}

	@Override
	public Drawable getIcon() {
		return context.getResources().getDrawable(
				R.drawable.ic_menuitem_lostpill);
	}

	@Override
	public String getTitle() {
		return context.getString(R.string.removePillCountMenuItem_title);
	}

	@Override
	public void onAction() {
		// Uses the two-argument launch intent, so the event handler is not run after this dialog
		// closes.
		Intent intent = ModifyPillCountAcitivity.getLaunchIntent(context,
				ModifyPillCountAcitivity.Mode.REMOVE);
		context.startActivity(intent);
	}

}
