/*
 * Shows an acknowledgement dialog with only the menses title and a fixed message, and logs no
 * event of its own. After the dialog it marks the notification day handled in the menses logic,
 * then calls the base after-dialog step.
 */
package com.ixravo.tabi.event.notification.dialogs.normal;

import android.content.Context;

import com.ixravo.tabi.database.DatabaseHelper;
import com.ixravo.tabi.event.EventHandlerCallback;
import com.ixravo.tabi.event.notification.DelayProvider;
import com.ixravo.tabi.event.notification.DialogNotification;
import com.ixravo.tabi.event.notification.NotificationDialog;
import com.renvavel.mipi.R;

import org.joda.time.DateMidnight;

/**
 * Tells that menses already started and finished in this cycle. The handler has logged the day;
 * acknowledging marks it handled and hands on.
 */
public class MensesStartedAndFinishedNotification extends DialogNotification {

    private DateMidnight notificationDate;

    public MensesStartedAndFinishedNotification(Context context, DatabaseHelper databaseHelper,
            EventHandlerCallback callback, DateMidnight notificationDate) {
        super(context, databaseHelper, callback, notificationDate);
        this.notificationDate = notificationDate;
    }

    @Override
    protected NotificationDialog createDialog() {
        // No button texts or visibilities are set here, so the dialog keeps whatever
        // NotificationDialog shows by default.
        NotificationDialog dialog = new NotificationDialog(context, new DelayProvider(context, notificationDate));
        dialog.setTitle(R.string.mensesNotification_title);
        dialog.setMessage(R.string.mensesStartedAndFinishedNotification_message);
        return dialog;
    }

    @Override
    protected void onAfterDialog() {
        // The mark comes before the base call, in the same order as the other menses dialogs.
        getLogic().setMensesHandled(notificationDate);
        super.onAfterDialog();
    }
}
