/*
 * Doctor submenu entry that opens the list of examinations. Icon and title are read from the
 * stored Context's resources on every call, and onAction starts the list activity through that
 * same Context.
 */
package com.ixravo.tabi.menu.doctor.items;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.ixravo.tabi.doctor.examination.ui.ExaminationListActivity;
import com.ixravo.tabi.menu.items.MenuItem;
import com.renvavel.mipi.R;

public class ExaminationDateMenuItem extends MenuItem {

	private Context context;

	public ExaminationDateMenuItem(Context context) {
		this.context = context;
	}

	@Override
	public Drawable getIcon() {
		return context.getResources().getDrawable(
				R.drawable.ic_menuitem_examinationdate);
	}

	@Override
	public String getTitle() {
		return context.getString(R.string.examinationDateMenuItem_title);
	}

	@Override
	public void onAction() {
		Intent intent = new Intent(context, ExaminationListActivity.class);
		context.startActivity(intent);
	}

}
