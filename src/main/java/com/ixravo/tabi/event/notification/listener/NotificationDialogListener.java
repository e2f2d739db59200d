package com.ixravo.tabi.event.notification.listener;

import android.content.DialogInterface;

public interface NotificationDialogListener {
    void onPositive(DialogInterface dialog);

    void onPositive2(DialogInterface dialog);

    /**
     * The postponement arrives in seconds, not minutes or milliseconds.
     */
    void onDelay(DialogInterface dialog, int delayInSeconds);

    void onNoteRequested(DialogInterface dialog);

    void onNegative(DialogInterface dialog);
}
