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
 * Asks whether menses started. Yes logs MENSES_START, not yet logs MENSES_EMPTY (the menses menu
 * can turn it into MENSES_START later). On the first menses day after a pill cycle the user may
 * keep taking pills instead, which drops the menses cycle start.
 */
public class MensesNotification extends DialogNotification {

    private DateMidnight notificationDate;

    public MensesNotification(Context context, DatabaseHelper databaseHelper,
            EventHandlerCallback callback, DateMidnight notificationDate) {
        super(context, databaseHelper, callback, notificationDate);
        this.notificationDate = notificationDate;
    }

    @Override
    protected NotificationDialog createDialog() {
        NotificationDialog dialog = new NotificationDialog(context, new DelayProvider(context, notificationDate));
        dialog.setTitle(R.string.mensesNotification_title);
        dialog.setMessage(createDialogMessage());
        dialog.setPositiveButtonText(R.string.yes);
        dialog.setNegativeButtonText(R.string.not_yet);
        dialog.setNegativeButtonVisibility(View.VISIBLE);
        dialog.setDelayButtonVisibility(View.VISIBLE);

        if (getLogic().isMensesDialogContinuePillsAvailable(notificationDate)) {
            dialog.setPositiveButtonText(R.string.mensesNotification_positive2_mensesOverride);
            dialog.setPositiveButton2Text(R.string.mensesNotification_positive2_pillContinue);
            dialog.setPositiveButton2Visibility(View.VISIBLE);
        }

        return dialog;
    }

    private String createDialogMessage() {
        String message = "";
        if (getLogic().isFirstMensesDay(notificationDate)) {
            message += getContext().getString(R.string.mensesNotification_cycleStartMessage);
        }
        message += getContext().getString(R.string.MensesNotification_message);
        return message;
    }

    @Override
    protected void onDialogPositive(DialogInterface dialog) {
        createEventWithNote(EventType.MENSES_START);
        super.onDialogPositive(dialog);
    }

    @Override
    protected void onDialogNegative(DialogInterface dialog) {
        createEventWithNote(EventType.MENSES_EMPTY);
        super.onDialogNegative(dialog);
    }

    /**
     * Keeps taking pills: the menses cycle that started today is dropped and today's pill is
     * logged as taken.
     */
    @Override
    protected void onDialogPositive2(DialogInterface dialog) {
        getLogic().removeLastCycleStartEvent(EventType.MENSES_CYCLE_START);
        createEventWithNote(EventType.PILL_TAKEN);
        decrementPillCount();
        super.onDialogPositive2(dialog);
    }

    /**
     * MensesEventHandler leaves marking the day handled to its dialogs.
     */
    @Override
    protected void onAfterDialog() {
        getLogic().setMensesHandled(notificationDate);
        super.onAfterDialog();
    }

    /**
     * Hook that lets first start mode skip the decrement.
     */
    protected void decrementPillCount() {
        getSettings().decrementPillCount();
    }
}
