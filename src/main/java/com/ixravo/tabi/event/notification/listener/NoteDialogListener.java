/*
 * Callbacks from a note dialog: the positive action delivers the entered text, while the negative
 * and close actions carry only the dialog.
 */
package com.ixravo.tabi.event.notification.listener;

import android.content.DialogInterface;

public interface NoteDialogListener {
    void onPositive(DialogInterface dialog, String text);

    void onNegative(DialogInterface dialog);

    void onClose(DialogInterface dialog);
}
