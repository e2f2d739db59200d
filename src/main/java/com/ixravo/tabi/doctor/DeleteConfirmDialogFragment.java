/*
 * Confirmation dialog for a deletion that forwards its two buttons to a ConfirmDialogListener,
 * passing the fragment itself so the listener can tell which dialog answered. Without a listener
 * both buttons only dismiss the dialog. The listener lives only in a field, so a fragment the
 * system recreates has none until it is set again.
 */
package com.ixravo.tabi.doctor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.ixravo.tabi.common.ConfirmDialogListener;
import com.renvavel.mipi.R;

public class DeleteConfirmDialogFragment extends DialogFragment {

  private ConfirmDialogListener listener;

  /**
   * Set this before the dialog is shown so clicks reach the caller.
   */
  public void setConfirmDialogListener(ConfirmDialogListener listener) {
    this.listener = listener;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

    builder.setMessage(R.string.deleteConfirmDialog_message)
        .setNegativeButton(R.string.deleteConfirmDialog_negativeButton, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            // A missing listener makes the click a plain dismiss.
            if (listener != null)
              listener.onDialogNegativeClick(DeleteConfirmDialogFragment.this);
          }
        }).setPositiveButton(R.string.deleteConfirmDialog_positiveButton, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            if (listener != null)
              listener.onDialogPositiveClick(DeleteConfirmDialogFragment.this);
          }
        });
    // Create the AlertDialog object and return it
    return builder.create();
  }
}
