/*
 * Builds on the parent's menses start dialog for a past day. It replaces the title, the message
 * (and with it the parent's cycle start text) and the not yet label. The positive buttons,
 * including the continue pills choice when the parent adds it, are left as the parent set them.
 * Answers, logging and marking the day handled are inherited unchanged.
 */
package com.ixravo.tabi.event.notification.dialogs.normal;

import android.content.Context;
import android.view.View;

import com.ixravo.tabi.database.DatabaseHelper;
import com.ixravo.tabi.event.EventHandlerCallback;
import com.ixravo.tabi.event.notification.NotificationDialog;
import com.ixravo.tabi.util.Utils;
import com.renvavel.mipi.R;

import org.joda.time.DateMidnight;

/**
 * The menses start question for a past day. The answers are those of {@link MensesNotification};
 * it offers no snooze.
 */
public class HistoricalMensesNotification extends MensesNotification {

    private DateMidnight notificationDate;

    public HistoricalMensesNotification(Context context, DatabaseHelper databaseHelper,
            EventHandlerCallback callback, DateMidnight notificationDate) {
        super(context, databaseHelper, callback, notificationDate);
        this.notificationDate = notificationDate;
    }

    @Override
    protected NotificationDialog createDialog() {
        NotificationDialog dialog = super.createDialog();
        dialog.setTitle(R.string.historicalMensesNotification_title);
        dialog.setMessage(String.format(
                context.getString(R.string.historicalMensesNotification_message),
                Utils.formatDate_MonthAndDay(notificationDate.toDate())));
        // The parent shows the delay button, so it is hidden here. That leaves only the answer
        // buttons for the past day.
        dialog.setNegativeButtonText(R.string.no);
        dialog.setDelayButtonVisibility(View.GONE);
        return dialog;
    }
}
