/*
 * Builds a yes, not yet and delay dialog asking whether menses finished. Each answer is turned
 * into an event log entry through createEventWithNote before the base class's own handling runs.
 * Whatever the answer, onAfterDialog marks the notification day handled in the menses logic and
 * only then calls the base step, so the mark is in place before handing on. The historical
 * subclass reuses this dialog and these answers for past days.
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
import com.renvavel.mipi.R;

import org.joda.time.DateMidnight;

/**
 * Asks whether the ongoing menses finished. Yes logs MENSES_FINISHED, not yet logs MENSES_ONGOING
 * (the menses finished menu can finish it later).
 */
public class MensesFinishedNotification extends DialogNotification {

    private DateMidnight notificationDate;

    public MensesFinishedNotification(Context context, DatabaseHelper databaseHelper,
            EventHandlerCallback callback, DateMidnight notificationDate) {
        super(context, databaseHelper, callback, notificationDate);
        this.notificationDate = notificationDate;
    }

    @Override
    protected NotificationDialog createDialog() {
        NotificationDialog dialog = new NotificationDialog(context, new DelayProvider(context, notificationDate));
        dialog.setTitle(R.string.mensesFinishedNotification_title);
        dialog.setMessage(R.string.MensesFinishedNotification_message);
        dialog.setPositiveButtonText(R.string.yes);
        dialog.setNegativeButtonText(R.string.not_yet);
        dialog.setNegativeButtonVisibility(View.VISIBLE);
        dialog.setDelayButtonVisibility(View.VISIBLE);
        return dialog;
    }

    @Override
    protected void onDialogPositive(DialogInterface dialog) {
        // The event is logged before super, so it is already stored when the base positive
        // handling runs.
        createEventWithNote(EventType.MENSES_FINISHED);
        super.onDialogPositive(dialog);
    }

    @Override
    protected void onDialogNegative(DialogInterface dialog) {
        // MENSES_ONGOING records the not yet answer, which leaves the menses open rather than
        // recording nothing.
        createEventWithNote(EventType.MENSES_ONGOING);
        super.onDialogNegative(dialog);
    }

    /**
     * MensesEventHandler leaves marking the day handled to its dialogs.
     */
    @Override
    protected void onAfterDialog() {
        // The mark comes before the base call, which hands on to the next step.
        getLogic().setMensesHandled(notificationDate);
        super.onAfterDialog();
    }
}
