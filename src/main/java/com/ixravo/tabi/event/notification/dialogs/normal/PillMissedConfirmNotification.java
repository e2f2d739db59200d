/*
 * Asks the user to confirm a missed pill, offering a confirm and a no button. Confirming logs
 * PILL_MISSED and goes through the base positive handling and the usual after-dialog step.
 * Answering no only sets a flag. In onAfterDialog that flag replaces the usual hand-on with a new
 * pill reminder for the same date, taken from the notification factory, so the flow continues from
 * that reminder's answer.
 */
package com.ixravo.tabi.event.notification.dialogs.normal;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.ixravo.tabi.database.DatabaseHelper;
import com.ixravo.tabi.event.EventHandlerCallback;
import com.ixravo.tabi.event.log.model.EventType;
import com.ixravo.tabi.event.notification.DelayProvider;
import com.ixravo.tabi.event.notification.DialogNotification;
import com.ixravo.tabi.event.notification.NotificationDialog;
import com.ixravo.tabi.event.notification.factory.NotificationFactory;
import com.renvavel.mipi.R;

import org.joda.time.DateMidnight;

/**
 * Shown when the pill is declined and yesterday's pill was missed too. Confirming logs PILL_MISSED;
 * going back shows the pill reminder again.
 */
public class PillMissedConfirmNotification extends DialogNotification {

    private NotificationFactory notificationFactory;
    private DateMidnight notificationDate;
    /**
     * This starts false, is set only by the negative answer, and is read once in onAfterDialog.
     */
    private boolean showPillNotification;

    public PillMissedConfirmNotification(Context context, DatabaseHelper dbHelper,
            NotificationFactory notificationFactory, EventHandlerCallback listener,
            DateMidnight notificationDate) {
        super(context, dbHelper, listener, notificationDate);
        this.notificationDate = notificationDate;
        this.notificationFactory = notificationFactory;
    }

    @Override
    protected NotificationDialog createDialog() {
        // Only the negative button is made visible here; the delay button is left at the dialog's
        // default.
        NotificationDialog dialog = new NotificationDialog(context, new DelayProvider(context, notificationDate));
        dialog.setTitle(R.string.pillMissedConfirmNotification_title);
        dialog.setMessage(R.string.pillMissedConfirmNotification_message);
        dialog.setPositiveButtonText(R.string.pillMissedConfirmNotification_positiveButton);
        dialog.setNegativeButtonText(R.string.no);
        dialog.setNegativeButtonVisibility(View.VISIBLE);
        return dialog;
    }

    @Override
    protected void onDialogPositive(DialogInterface dialog) {
        createEventWithNote(EventType.PILL_MISSED);
        super.onDialogPositive(dialog);
    }

    @Override
    protected void onDialogNegative(DialogInterface dialog) {
        // Only a flag is set here; the reminder is shown later, from onAfterDialog, after the base
        // negative handling has run.
        showPillNotification = true;
        super.onDialogNegative(dialog);
    }

    @Override
    protected void onAfterDialog() {
        // The pill reminder takes over and hands on when it is answered.
        if (showPillNotification) {
            // The base call is skipped on this path, so handing on is left to the reminder shown
            // here.
            notificationFactory.createPillNotification(notificationDate).show();
        }
        else {
            super.onAfterDialog();
        }
    }
}
