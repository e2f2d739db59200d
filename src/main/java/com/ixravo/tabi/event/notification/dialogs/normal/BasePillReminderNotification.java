package com.ixravo.tabi.event.notification.dialogs.normal;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.ixravo.tabi.Config;
import com.ixravo.tabi.database.DatabaseHelper;
import com.ixravo.tabi.event.EventHandlerCallback;
import com.ixravo.tabi.event.log.model.EventType;
import com.ixravo.tabi.event.notification.DelayProvider;
import com.ixravo.tabi.event.notification.DialogNotification;
import com.ixravo.tabi.event.notification.NotificationDialog;
import com.ixravo.tabi.event.notification.TripleClickNotificationDialog;
import com.ixravo.tabi.pill.ModifyPillCountAcitivity;
import com.renvavel.mipi.R;

import org.joda.time.DateMidnight;

/**
 * Common part of the pill reminders: the dialog with the low pill warning, and the positive
 * answer. Taking a pill logs PILL_TAKEN and decrements the pill count; with no pills left the
 * positive answer opens the add pills dialog instead.
 */
public abstract class BasePillReminderNotification extends DialogNotification {

    private DateMidnight notificationDate;
    private boolean addPillsRequested;

    public BasePillReminderNotification(Context context, DatabaseHelper databaseHelper,
            EventHandlerCallback callback, DateMidnight notificationDate) {
        super(context, databaseHelper, callback, notificationDate);
        this.notificationDate = notificationDate;
    }

    /**
     * A triple click dialog needs three clicks on a button before it answers.
     */
    protected NotificationDialog createPillWarningDialog(String title, String message,
            String positiveButtonText, String negativeButtonText, boolean tripleClick) {
        DelayProvider delayProvider = new DelayProvider(context, notificationDate);
        NotificationDialog dialog;
        if (tripleClick) {
            dialog = new TripleClickNotificationDialog(context, delayProvider);
        }
        else {
            dialog = new NotificationDialog(context, delayProvider);
        }

        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButtonText(positiveButtonText);
        dialog.setNegativeButtonText(negativeButtonText);
        dialog.setNegativeButtonVisibility(View.VISIBLE);
        dialog.setDelayButtonVisibility(View.VISIBLE);

        // The warning shows the pills left once they are at or under the warning count.
        int pillCount = getSettings().getPillCount();
        if (pillCount <= Config.getWarningPillCount()) {
            dialog.setWarningVisibility(View.VISIBLE);
            if (pillCount > 0) {
                dialog.setWarningMessage(context.getString(R.string.pillReminderNotification_xPillsLeft));
                dialog.setWarningCounter(String.valueOf(pillCount));
            }
            else {
                dialog.setWarningMessage(context.getString(R.string.pillReminderNotification_noPillsLeft));
                dialog.setWarningCounterVisiblility(View.GONE);
            }
        }

        return dialog;
    }

    protected boolean isOutOfPillMode() {
        return !getSettings().hasPills();
    }

    @Override
    protected void onDialogPositive(DialogInterface dialog) {
        if (isOutOfPillMode()) {
            // Nothing is logged: the event handlers run again once the add pills dialog finishes,
            // and then ask again.
            addPillsRequested = true;
            Intent intent = ModifyPillCountAcitivity.getLaunchIntent(getContext(),
                    ModifyPillCountAcitivity.Mode.ADD, true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
        else {
            createEventWithNote(EventType.PILL_TAKEN);
            decrementPillCount();
        }
        super.onDialogPositive(dialog);
    }

    @Override
    protected void onAfterDialog() {
        // The run that follows the add pills dialog hands on, so this one does not.
        if (!addPillsRequested) {
            super.onAfterDialog();
        }
    }

    /**
     * Hook that lets first start mode skip the decrement.
     */
    protected void decrementPillCount() {
        getSettings().decrementPillCount();
    }
}
