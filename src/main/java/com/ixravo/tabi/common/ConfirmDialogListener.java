package com.ixravo.tabi.common;

import android.support.v4.app.DialogFragment;

/**
 * Listener for confirm dialog button clicks.
 * 
 */
public interface ConfirmDialogListener {
	/**
	 * Notify the listener about positive button click.
	 *
	 * @param dialog the dialog that notifies
	 */
    public void onDialogPositiveClick(DialogFragment dialog);
    
    /**
	 * Notify the listener about negative button click.
	 *
	 * @param dialog the dialog that notifies
	 */
    public void onDialogNegativeClick(DialogFragment dialog);
}
