/*
 * Asks, through a yes/no dialog, whether menses has started. Yes changes the last event from
 * MENSES_EMPTY to MENSES_START through the shared business logic, and either answer finishes the
 * activity, which exists only to host the dialog.
 */
package com.ixravo.tabi.menses;

import android.os.Bundle;
import android.widget.Button;

import com.ixravo.tabi.common.DialogActivityBase;
import com.ixravo.tabi.common.TabiMessageDialog;
import com.ixravo.tabi.event.log.model.EventType;
import com.renvavel.mipi.R;

public class MensesMenuActivity extends DialogActivityBase
		implements TabiMessageDialog.DialogCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Passing this twice makes the activity the dialog's owner and its click callback.
		TabiMessageDialog dialog = new TabiMessageDialog(this, this);
		dialog.setTitle(R.string.mensesMenuItem_title);
		dialog.setMessage(R.string.mensesMenu_dialogMessage);
		dialog.setPositiveButtonText(R.string.yes);
		dialog.setNegativeButtonText(R.string.no);
		dialog.show();
	}

	@Override
	public void onPositiveButtonClick(TabiMessageDialog dialog, Button button) {
		getLogic().modifyLastEventType(EventType.MENSES_EMPTY,
				EventType.MENSES_START);
		finish();
	}

	@Override
	public void onNegativeButtonClick(TabiMessageDialog dialog, Button button) {
		finish();
	}

}
