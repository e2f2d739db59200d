/*
 * Main menu entry that opens the doctor submenu, DoctorMenuActivity, which lays out its own grid.
 * It reuses the doctor icon that DoctorDetailsMenuItem also shows.
 */
package com.ixravo.tabi.menu.main.items;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.ixravo.tabi.menu.doctor.DoctorMenuActivity;
import com.ixravo.tabi.menu.items.MenuItem;
import com.renvavel.mipi.R;

public class DoctorMenuItem extends MenuItem {

	private Context context;

	public DoctorMenuItem(Context context) {
		this.context = context;
	}

	@Override
	public Drawable getIcon() {
		return context.getResources().getDrawable(
				R.drawable.ic_menuitem_doctor);
	}

	@Override
	public String getTitle() {
		return context.getString(R.string.doctorMenuItem_title);
	}

	@Override
	public void onAction() {
		// Opens a second PopupMenuActivity on top of the current menu rather than acting directly.
		Intent intent = new Intent(context, DoctorMenuActivity.class);
		context.startActivity(intent);
	}

}
