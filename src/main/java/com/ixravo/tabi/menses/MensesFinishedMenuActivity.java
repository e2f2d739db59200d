/*
 * Asks, through a yes/no dialog, whether the current menses has ended. Yes rewrites the last event
 * from MENSES_ONGOING to MENSES_FINISHED through the shared business logic, and either answer
 * closes the activity, so it lives only as long as the dialog.
 */
package com.ixravo.tabi.menses;

import android.os.Bundle;
import android.widget.Button;

import com.ixravo.tabi.common.DialogActivityBase;
import com.ixravo.tabi.common.TabiMessageDialog;
import com.ixravo.tabi.event.log.model.EventType;
import com.renvavel.mipi.R;

public class MensesFinishedMenuActivity extends DialogActivityBase
		implements TabiMessageDialog.DialogCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The activity is both the dialog's owner and its callback, so the button handlers below
		// receive the clicks.
		TabiMessageDialog dialog = new TabiMessageDialog(this, this);
		dialog.setTitle(R.string.mensesMenuItem_title);
		dialog.setMessage(R.string.mensesFinishedMenu_dialogMessage);
		dialog.setPositiveButtonText(R.string.yes);
		dialog.setNegativeButtonText(R.string.no);
		dialog.show();
	}

	@Override
	public void onPositiveButtonClick(TabiMessageDialog dialog, Button button) {
		getLogic().modifyLastEventType(EventType.MENSES_ONGOING,
				EventType.MENSES_FINISHED);
		finish();
	}

	@Override
	public void onNegativeButtonClick(TabiMessageDialog dialog, Button button) {
		finish();
	}

}
