/*
 * Doctor submenu entry that opens the call-doctor dialog. It keeps the Context it was built with
 * and uses it for resources and for starting the activity.
 */
package com.ixravo.tabi.menu.doctor.items;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.ixravo.tabi.doctor.call.CallDoctorDialogActivity;
import com.ixravo.tabi.menu.items.MenuItem;
import com.renvavel.mipi.R;

public class CallDoctorMenuItem extends MenuItem {

	private Context context;

	public CallDoctorMenuItem(Context context) {
		this.context = context;
	}

	@Override
	public Drawable getIcon() {
		// Resolved again on each call rather than cached; the adapter asks for it whenever a cell
		// is bound.
		return context.getResources().getDrawable(
				R.drawable.ic_menuitem_doctor_call);
	}

	@Override
	public String getTitle() {
		return context.getString(R.string.callDoctorMenuItem_text);
	}

	@Override
	public void onAction() {
		Intent intent = new Intent(context, CallDoctorDialogActivity.class);
		context.startActivity(intent);
	}

}
