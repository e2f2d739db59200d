/*
 * Builds the daily pill reminder dialog for one date and handles the user declining it.
 * createDialog gathers the title, a message and two button labels and hands them to
 * createPillWarningDialog; the positive label changes when isOutOfPillMode is true. On decline,
 * onDialogNegative checks whether a pill was also missed the day before: if not, it logs a
 * PILL_MISSED event with a note, and if so, it only sets a flag. onAfterDialog reads that flag and
 * either shows the missed-pill confirmation dialog from the factory or falls back to the base
 * after-dialog step, so onDialogNegative must run before onAfterDialog for the confirmation to
 * appear.
 */
package com.ixravo.tabi.event.notification.dialogs.normal;

import android.content.Context;
import android.content.DialogInterface;

import com.ixravo.tabi.database.DatabaseHelper;
import com.ixravo.tabi.event.EventHandlerCallback;
import com.ixravo.tabi.event.log.model.EventLog;
import com.ixravo.tabi.event.log.model.EventType;
import com.ixravo.tabi.event.notification.NotificationDialog;
import com.ixravo.tabi.event.notification.factory.NotificationFactory;
import com.ixravo.tabi.util.Utils;
import com.renvavel.mipi.R;

import org.joda.time.DateMidnight;
import org.joda.time.DateTime;

public class PillNotification extends BasePillReminderNotification {

    /**
     * Kept so the follow-up confirmation dialog comes from the same factory that built this one.
     */
    private NotificationFactory notificationFactory;
    private DateMidnight notificationDate;
    /**
     * Set only in onDialogNegative and read in onAfterDialog; it stays false unless the user
     * declines and the previous day was already missed.
     */
    private boolean showPillMissedConfirm;

    public PillNotification(Context context, DatabaseHelper dbHelper,
            NotificationFactory notificationFactory, EventHandlerCallback listener,
            DateMidnight notificationDate) {
        super(context, dbHelper, listener, notificationDate);
        this.notificationDate = notificationDate;
        this.notificationFactory = notificationFactory;
    }

    @Override
    protected NotificationDialog createDialog() {
        String title = context.getString(R.string.pillReminderNotification_title);
        String message = createDialogMessage();
        String positiveButtonText = createDialogPositiveButtonText();
        String negativeButtonText =
                context.getString(R.string.pillReminderNotification_negativeButton);

        return createPillWarningDialog(title, message, positiveButtonText, negativeButtonText, true);
    }

    private String createDialogPositiveButtonText() {
        String positiveButtonText;
        // In out-of-pill mode the positive button offers to add pills instead of the usual
        // confirmation text.
        if (isOutOfPillMode()) {
            positiveButtonText = context.getString(R.string.pillReminderNotification_positiveButton_addPills);
        }
        else {
            positiveButtonText = context.getString(R.string.pillReminderNotification_positiveButton);
        }

        return positiveButtonText;
    }

    private String createDialogMessage() {
        // cycle start?
        String message = "";
        EventLog cycleStart = getLogic().getCycleStartEvent();
        // The cycle-start line is prefixed only when the cycle-start event is of type
        // PILL_CYCLE_START and its timestamp is the same instant as this notification date's
        // midnight.
        if (cycleStart.getType() == EventType.PILL_CYCLE_START
                && new DateTime(cycleStart.getDate()).equals(notificationDate)) {
            message += getContext().getString(R.string.pillReminderNotification_cycleStartMessage);
        }

        // The standard reminder text is always appended, with the notification date formatted as
        // month and day.
        message += String.format(getContext().getString(R.string.pillReminderNotification_message),
                Utils.formatDate_MonthAndDay(notificationDate.toDate()));

        return message;
    }

    @Override
    protected void onDialogNegative(DialogInterface dialog) {
        super.onDialogNegative(dialog);

        // Looks at the day before this notification's date to decide between logging a missed pill
        // now and asking for confirmation.
        boolean pillMissedYesterday = getLogic().isPillMissedOn(notificationDate.minusDays(1));
        if (pillMissedYesterday) {
            showPillMissedConfirm = true;
        }
        else {
            createEventWithNote(EventType.PILL_MISSED);
        }
    }

    @Override
    protected void onAfterDialog() {
        if (showPillMissedConfirm) {
            notificationFactory.createPillMissedConfirmNotification(notificationDate).show();
        }
        else {
            super.onAfterDialog();
        }
    }
}
