/*
 * Pill submenu entry that opens the screen for changing the alarm time. The Context kept from
 * construction resolves its icon and title and starts ModifyAlarmTimeAcitivity when tapped.
 */
package com.ixravo.tabi.menu.pill.items;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.ixravo.tabi.menu.items.MenuItem;
import com.ixravo.tabi.pill.ModifyAlarmTimeAcitivity;
import com.renvavel.mipi.R;

public class ModifyAlarmTimeMenuItem extends MenuItem {

	private Context context;

	public ModifyAlarmTimeMenuItem(Context context) {
		this.context = context;
	}

	@Override
	public Drawable getIcon() {
		return context.getResources().getDrawable(
				R.drawable.ic_menuitem_modify_alarm);
	}

	@Override
	public String getTitle() {
		return context.getString(R.string.modifyAlarmTimeMenuItem_text);
	}

	@Override
	public void onAction() {
		// Uses the target class name exactly as declared, spelling included; renaming the class
		// means changing it here too.
		Intent intent = new Intent(context, ModifyAlarmTimeAcitivity.class);
		context.startActivity(intent);
	}

}
