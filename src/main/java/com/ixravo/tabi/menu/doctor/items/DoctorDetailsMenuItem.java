/*
 * Doctor submenu entry that opens the editor for the doctor's details. It draws on the same icon
 * resource as DoctorMenuItem, so the two differ only in title and target.
 */
package com.ixravo.tabi.menu.doctor.items;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.ixravo.tabi.doctor.DoctorDetailsEditorActivity;
import com.ixravo.tabi.menu.items.MenuItem;
import com.renvavel.mipi.R;

public class DoctorDetailsMenuItem extends MenuItem {

	private Context context;

	public DoctorDetailsMenuItem(Context context) {
		this.context = context;
	}

	@Override
	public Drawable getIcon() {
		return context.getResources().getDrawable(
				R.drawable.ic_menuitem_doctor);
	}

	@Override
	public String getTitle() {
		return context.getString(R.string.doctorDetailsMenuItem_title);
	}

	@Override
	public void onAction() {
		// Each tap builds a new explicit intent from the stored Context; nothing is passed as
		// extras.
		Intent intent = new Intent(context, DoctorDetailsEditorActivity.class);
		context.startActivity(intent);
	}

}
