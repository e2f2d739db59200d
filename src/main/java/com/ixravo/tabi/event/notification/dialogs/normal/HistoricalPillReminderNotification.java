/*
 * Builds the pill question for a past day through the parent's shared pill warning dialog, with
 * that day's date in the message. The taken and add pills answers come from the parent's positive
 * handling. Declining logs PILL_MISSED for that day and then runs the base negative handling.
 */
package com.ixravo.tabi.event.notification.dialogs.normal;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.ixravo.tabi.database.DatabaseHelper;
import com.ixravo.tabi.event.EventHandlerCallback;
import com.ixravo.tabi.event.log.model.EventType;
import com.ixravo.tabi.event.notification.NotificationDialog;
import com.ixravo.tabi.util.Utils;
import com.renvavel.mipi.R;

import org.joda.time.DateMidnight;

/**
 * Asks whether the pill was taken or missed on a past day. It offers no snooze.
 */
public class HistoricalPillReminderNotification extends BasePillReminderNotification {

    private DateMidnight notificationDate;

    public HistoricalPillReminderNotification(Context context, DatabaseHelper databaseHelper,
            EventHandlerCallback callback, DateMidnight notificationDate) {
        super(context, databaseHelper, callback, notificationDate);
        this.notificationDate = notificationDate;
    }

    @Override
    protected NotificationDialog createDialog() {
        String title = context.getString(R.string.historicalPillReminderNotification_title);
        String message = String.format(
                context.getString(R.string.historicalPillReminderNotification_message),
                Utils.formatDate_MonthAndDay(notificationDate.toDate()));
        String positiveButtonText;
        // This follows the same check the parent makes on the positive answer. With no pills left,
        // the button opens the add pills dialog instead of logging a taken pill.
        if (isOutOfPillMode()) {
            positiveButtonText = context.getString(R.string.pillReminderNotification_positiveButton_addPills);
        }
        else {
            positiveButtonText = context.getString(R.string.pillReminderNotification_positiveButton);
        }
        String negativeButtonText =
                context.getString(R.string.pillReminderNotification_negativeButton);

        // Passing false picks the ordinary dialog, which answers on one click, not the triple
        // click one.
        NotificationDialog dialog =
                createPillWarningDialog(title, message, positiveButtonText, negativeButtonText, false);
        // createPillWarningDialog makes the delay button visible, so it has to be hidden after
        // that call.
        dialog.setDelayButtonVisibility(View.GONE);
        return dialog;
    }

    @Override
    protected void onDialogNegative(DialogInterface dialog) {
        createEventWithNote(EventType.PILL_MISSED);
        super.onDialogNegative(dialog);
    }
}
