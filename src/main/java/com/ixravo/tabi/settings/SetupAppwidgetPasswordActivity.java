/*
 * Shows a dialog with two choices for the app-widget password: one opens the edit flow and the
 * other opens removal. Each button starts the chosen activity and then finishes this one, so
 * pressing back does not return to this dialog.
 */
package com.ixravo.tabi.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixravo.tabi.common.DialogActivityBase;
import com.renvavel.mipi.R;

public class SetupAppwidgetPasswordActivity extends DialogActivityBase {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appwidget_password_setup_activity);
		
		// Called after setContentView, so the title-bar views from the layout exist when the base
		// class sets them up.
		initDialogTitleBar();
	}

	public void onEditButtonClick(View button) {
    	startActivity(new Intent(this, EditAppwidgetPassword1Activity.class));
		finish();
	}
	
	public void onDeleteButtonClick(View button) {
		startActivity(new Intent(this, RemoveAppwidgetPasswordActivity.class));
		finish();
	}
}
