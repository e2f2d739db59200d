/*
 * Base for notification dialogs that subclasses build in createDialog. It shows the dialog, routes
 * its buttons, snooze and cancel to overridable handlers, and reports completion to an
 * EventHandlerCallback. If a phone call is active when show is called, it instead registers itself
 * on the application's phone call observable; once update sees the idle state, it unregisters and
 * starts an EventHandlerRunner. A side note dialog can be opened from the main one, and its
 * confirmed text is kept in attachedNote for createEventWithNote. Dismissing the main dialog
 * triggers the callback unless the dismissal came from a snooze.
 */
package com.ixravo.tabi.event.notification;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import com.ixravo.tabi.Config;
import com.ixravo.tabi.TabiApplication;
import com.ixravo.tabi.database.DatabaseHelper;
import com.ixravo.tabi.event.EventHandlerCallback;
import com.ixravo.tabi.event.EventHandlerRunner;
import com.ixravo.tabi.event.log.dao.EventLogBusinessLogic;
import com.ixravo.tabi.event.log.model.EventLog;
import com.ixravo.tabi.event.log.model.EventType;
import com.ixravo.tabi.event.notification.feedback.FeedbackService;
import com.ixravo.tabi.event.notification.listener.NoteDialogListener;
import com.ixravo.tabi.event.notification.listener.NotificationDialogListener;
import com.ixravo.tabi.event.receiver.EventAlarmReceiver;
import com.ixravo.tabi.settings.Settings;
import com.ixravo.tabi.util.TelephonyUtils;
import com.renvavel.mipi.R;

import de.akquinet.android.androlog.Log;

import java.util.Observable;
import java.util.Observer;

import org.joda.time.DateMidnight;
import org.joda.time.DateTime;

public abstract class DialogNotification implements Observer {

    protected Context context;
    private DatabaseHelper databaseHelper;
    protected String attachedNote;
    private DateMidnight notificationDate;
    protected Settings settings;
    private NotificationDialog notificationDialog;
    private NoteDialog noteDialog;
    private EventHandlerCallback callback;
    private EventLogBusinessLogic logic;
    /**
     * Set by onDialogDelay and never cleared, so after a snooze every later dismissal of this
     * instance skips onAfterDialog.
     */
    private boolean dialogDelayed;

    public DialogNotification(Context context, DatabaseHelper databaseHelper, EventHandlerCallback callback, DateMidnight notificationDate) {
        this.notificationDate = notificationDate;
        this.callback = callback;
        // Dialogs built from this context get the dialog theme; Settings and the business logic
        // below use the unwrapped context.
        this.context = new ContextThemeWrapper(context, R.style.TabiTheme_Dialog);
        this.databaseHelper = databaseHelper;
        settings = new Settings(context);
        logic = new EventLogBusinessLogic(context, databaseHelper);
    }

    protected EventLogBusinessLogic getLogic() {
        return logic;
    }

    protected DatabaseHelper getDatabaseHelper() {
        return databaseHelper;
    }

    protected Context getContext() {
        return context;
    }

    protected Settings getSettings() {
        return settings;
    }

    protected abstract NotificationDialog createDialog();

    protected NotificationDialog getNotificationDialog() {
        return notificationDialog;
    }

    /**
     * Returns true in both cases, whether the dialog is shown now or postponed until the call
     * ends.
     */
    public boolean show() {
        if (isInPhoneCall()) {
            Log.d("Phone call is in progress, adding phone call observer");
            observePhoneCalls();
        } else {
            showNotificationDialog();
        }
        return true;
    }

    private boolean isInPhoneCall() {
        return !TelephonyUtils.isCallStateIdle(getContext());
    }

    private void observePhoneCalls() {
        TabiApplication.getInstance().getPhoneCallObservable().addObserver(this);
    }

    private void showNotificationDialog() {
        // The subclass builds a new dialog on each call, and all listeners are attached before it
        // is shown.
        notificationDialog = createDialog();
        setupNotifcationDialogListeners();
        notificationDialog.show();
    }

    private void setupNotifcationDialogListeners() {
        notificationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                onDialogDismiss(dialog);
            }
        });

        notificationDialog.setNotificationDialogListener(new NotificationDialogListener() {
            public void onPositive(DialogInterface dialog) {
                onDialogPositive(dialog);
            }

            public void onNegative(DialogInterface dialog) {
                onDialogNegative(dialog);
            }

            public void onDelay(DialogInterface dialog, int delayInSeconds) {
                onDialogDelay(dialog, delayInSeconds);
            }

            public void onNoteRequested(DialogInterface dialog) {
                createNoteDialog().show();
            }

            public void onPositive2(DialogInterface dialog) {
                DialogNotification.this.onDialogPositive2(dialog);
            }
        });

        // Cancelling the dialog snoozes the notification by the default amount
        notificationDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                onDialogDelay(dialog, Config.getDefaultNotificationSnoozeInSeconds());
            }
        });
    }

    protected void onDialogPositive2(DialogInterface dialog) {
        notificationDialog.dismiss();
    }

    protected void onDialogDelay(DialogInterface dialog, int delayInSeconds) {
        // Set before dismiss, because the dismiss listener reads this flag to skip the completion
        // callback.
        dialogDelayed = true;

        long setAt = EventAlarmReceiver.getTimeInMillisAfterDelay(delayInSeconds);
        EventAlarmReceiver.set(getContext(), setAt);
        // The stored time is 5 seconds earlier than the alarm; for an alarm set at 10:05:00,
        // 10:04:55 is recorded.
        DateTime delayedUntil = new DateTime(setAt).minusSeconds(5);
        settings.setNotificationDelayedUntil(delayedUntil);

        notificationDialog.dismiss();
    }

    protected void onDialogPositive(DialogInterface dialog) {
        notificationDialog.dismiss();
    }

    protected void onDialogNegative(DialogInterface dialog) {
        notificationDialog.dismiss();
    }

    protected void onDialogShow(DialogInterface dialog) {
        new FeedbackService(context).showNotification();
    }

    protected void onDialogDismiss(DialogInterface dialog) {
        // Drops the reference, then closes any note dialog still open so that it does not outlive
        // the main one.
        notificationDialog = null;
        if (noteDialog != null) {
            noteDialog.dismiss();
        }

        if (!dialogDelayed) {
            onAfterDialog();
        }
    }

    public void update(Observable observable, Object data) {
        // data must be the Integer call state sent by the observable; any other type fails the
        // cast.
        int state = (Integer) data;
        if (TelephonyUtils.isCallStateIdle(state)) {
            Log.d("Call state is CALL_STATE_IDLE, removing phone call observer.");
            // Unregistering on idle stops this from running again on later call state changes.
            observable.deleteObserver(this);
            new EventHandlerRunner(context).run();
        }
    }

    protected void onAfterDialog() {
        eventHandlerCallback();
    }

    protected EventLog createEventWithNote(EventType type) {
        // Uses the note last confirmed in the note dialog, which stays null unless one was
        // confirmed or a subclass set it.
        return logic.createEventWithNote(type, notificationDate, attachedNote);
    }

    private Dialog createNoteDialog() {
        NoteDialog result = new NoteDialog(getContext());
        // Kept so that onDialogDismiss can close it along with the main dialog; each listener path
        // below clears it again.
        noteDialog = result;
        result.setNoteDialogListener(createNoteDialogListener());
        // Pre-fills the previously confirmed note, so reopening continues from it.
        result.setNote(attachedNote);
        return result;
    }

    private NoteDialogListener createNoteDialogListener() {
        return new NoteDialogListener() {
            public void onPositive(DialogInterface dialog, String note) {
                // Only the positive path stores the text; the negative and close paths discard the
                // edit.
                attachedNote = note;
                noteDialog = null;
                dialog.dismiss();
            }

            public void onNegative(DialogInterface dialog) {
                noteDialog = null;
                dialog.dismiss();
            }

            public void onClose(DialogInterface dialog) {
                noteDialog = null;
                dialog.dismiss();
            }
        };
    }

    protected String getAttachedNote() {
        return attachedNote;
    }

    protected void eventHandlerCallback() {
        Log.d("Event handler callback");
        callback.onEventHandled();
    }

}
