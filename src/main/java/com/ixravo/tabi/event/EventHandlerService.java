/*
 * Drives the day-by-day event handlers. It works out the next unhandled date, builds a stack of
 * handlers for that date, and runs them one at a time, continuing through callback after each one.
 * run stops early in coupon mode, while a notification dialog is on screen, or when the date is
 * already handled; otherwise it calls handleEvent. If days were missed, a dialog asks for
 * automatic or manual historical mode before any handler runs; with no missed days, handlers run
 * only once the alarm time has passed. Each time the stack empties the last handled date in
 * Settings advances by one day, and in historical modes the cycle repeats until no missed days
 * remain.
 */
package com.ixravo.tabi.event;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;
import android.widget.Button;

import com.ixravo.tabi.TabiApplication;
import com.ixravo.tabi.appwidget.TabiWidgetProvider;
import com.ixravo.tabi.common.TabiMessageDialog;
import com.ixravo.tabi.coupon.CouponMode;
import com.ixravo.tabi.database.DatabaseHelper;
import com.ixravo.tabi.event.handler.EventHandler;
import com.ixravo.tabi.event.handler.provider.EventHandlerProvider;
import com.ixravo.tabi.event.handler.provider.EventHandlerProviderFactory;
import com.ixravo.tabi.event.notification.NotificationDialog;
import com.ixravo.tabi.settings.Settings;
import com.renvavel.mipi.R;

import de.akquinet.android.androlog.Log;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Stack;

import org.joda.time.DateMidnight;
import org.joda.time.DateTime;
import org.joda.time.Days;

public class EventHandlerService {

    private Context context;
    private Settings settings;
    private EventHandlerProviderFactory eventHandlerProviderFactory;
    /**
     * Handlers still to run for the current event date; getNextEventHandler refills it when empty,
     * and the callback treats an empty stack as the last event.
     */
    private Stack<EventHandler> eventHandlerStack;
    /**
     * Not reset by run. handleEvent sets CURRENT_EVENT once no days are missed, and the mode
     * dialog sets one of the historical modes.
     */
    private Mode inMode;
    /**
     * The time passed to run; all missed-day and alarm checks use it rather than the clock.
     */
    private DateTime now;

    public enum Mode {
        CURRENT_EVENT,
        HISTORICAL_EVENT,
        HISTORICAL_AUTO_EVENT,
    }

    public EventHandlerService(Context context, DatabaseHelper dbHelper) {
        this.context = context;
        this.settings = new Settings(context);
        // Field initializers run before the constructor body, so callback is already assigned when
        // it is passed to the factory.
        this.eventHandlerProviderFactory = new EventHandlerProviderFactory(context, dbHelper, callback);
    }

    public void run(DateTime now) {
        if (isCouponModeAndNotActivated()) {
            return;
        }

        if (isRunning()) {
            Log.d("EventHandlerService is currently running, exiting.");
            return;
        }

        Log.d("EventHandlerService is not running, starting.");

        this.now = now;
        // A fresh stack on each run drops any handlers left over from an earlier run.
        this.eventHandlerStack = new Stack<EventHandler>();
        
        if (isAlreadyRunnedOn(now)) {
            DateMidnight lastRunned = settings.getEventHandler_LastHandledDate();
            Log.d(String.format("Event handler was already runned on %s. Skipping.", SimpleDateFormat.getDateInstance().format(lastRunned.toDate())));
            return;
        }

        handleEvent();
    }

    private boolean isCouponModeAndNotActivated() {
        CouponMode cmode = new CouponMode(context);
        return cmode.isEnabledAndNotActivated();
    }

    /**
     * Service is running if we have a notification dialog displayed.
     */
    private boolean isRunning() {
        WeakReference<NotificationDialog> dialogRef = TabiApplication.getInstance().getDisplayingNotificationDialog();
        
        // Has no reference => we are not running
        if (dialogRef == null) {
            return false;
        }

        // Has reference => we are running if it is not null
        return dialogRef.get() != null;
    }

    private boolean isAlreadyRunnedOn(DateTime date) {
        DateMidnight lastRunned = settings.getEventHandler_LastHandledDate();
        // If the last handled day is D and now falls on D, D is not before D's midnight, so the
        // run is skipped; on D+1 handling proceeds.
        return ! lastRunned.isBefore(new DateMidnight(date));
    }

    /**
     * Runs after each handler finishes. The widget is refreshed every time, but the date advances
     * only once the stack has emptied.
     */
    private EventHandlerCallback callback = new EventHandlerCallback() {
        @Override
        public void onEventHandled() {
            // Update appwidget
            TabiWidgetProvider.updateAppWidgets(context);

            if (isLastEvent()) {
                setLastHandledDate();
            }

            boolean continueRun = false;
            // Continues while handlers remain for this date, or after a date is done in a
            // historical mode so the next missed day is taken up; in CURRENT_EVENT mode an empty
            // stack ends the run.
            if (! isLastEvent() || inMode != Mode.CURRENT_EVENT) {
                continueRun = true;
            }

            if (continueRun) {
                Log.d("Continuing event handler.");
                handleEvent();
            } else {
                Log.d("No more events for today.");
            }
        }
    };

    private void handleEvent() {
        if (isHistoricalEvent()) {
            // The mode dialog appears only when no historical mode is chosen yet; later missed
            // days in the same run reuse the choice without asking.
            if (inMode == null || inMode == Mode.CURRENT_EVENT) {

                createHistoricalModeSelectorDialog().show();
            } else {
                runEventHandlers();
            }
        } else {
            // With no missed days the mode becomes CURRENT_EVENT, which makes the callback stop
            // after this date.
            inMode = Mode.CURRENT_EVENT;
            boolean beforeAlarm = isCurrentTimeBeforAlarm();
            // Handlers run only at or after the alarm time.
            if (! beforeAlarm) {
                runEventHandlers();
            } else {
                Log.d("We are before alarm - not running handlers");
            }
        }
    }

    private boolean isCurrentTimeBeforAlarm() {
        DateTime alarmTime = settings.getAlarmTime();
        return now.isBefore(alarmTime);
    }

    private boolean isHistoricalEvent() {
        // getMissedDays counts from the next event date, so zero means today is the date to
        // handle.
        return getMissedDays() > 0;
    }

    private void runEventHandlers() {
        Log.d("Running handlers in mode: " + inMode);
        // Pops a single handler; the rest are popped later when the callback calls handleEvent
        // again.
        EventHandler handler = getNextEventHandler();

        DateMidnight eventDate = getEventDate();
        handler.handleEvent(eventDate);
    }

    private EventHandler getNextEventHandler() {
        // The stack is built only when empty, that is, at the start of each event date.
        // disableFirstStartModeIfNecessary runs first so that the first-start flag read next
        // applies to the date about to be handled.
        if (eventHandlerStack.empty()) {
            Log.d("Event handler stack is empty, creating handlers");

            disableFirstStartModeIfNecessary();
            boolean firstStart = settings.isFirstStartModeEnabled();

            EventHandlerProvider provider = eventHandlerProviderFactory.getEventHandlerProvider(firstStart);
            List<EventHandler> eventHandlers = provider.getEventHandlers(inMode);

            for (EventHandler handler : eventHandlers) {
                Log.d("Created handler: " + handler.getClass().getSimpleName());
            }

            // Stack.addAll pushes in list order, so pop returns the last handler in the list
            // first.
            eventHandlerStack.addAll(eventHandlers);
        }

        return eventHandlerStack.pop();
    }

    private void disableFirstStartModeIfNecessary() {
        if (settings.isFirstStartModeEnabled()) {
            // disable first start mode after first occurance of non first start mode event
            DateMidnight eventDate = getEventDate();
            DateMidnight firstStartDate = settings.getFirstStartDate();

            // First-start mode ends at the first event date strictly after the first start date;
            // that start date itself still uses first-start handlers.
            if (eventDate.isAfter(firstStartDate)) {
                Log.d("Disabing first start mode");
                settings.disableFirstStartMode();
            }
        }
    }

    private DateMidnight getEventDate() {
        // The next date to handle is always the day after the last handled one.
        return settings.getEventHandler_LastHandledDate().plusDays(1);
    }

    /**
     * Returns number of days between the next event date (the day after lastHandledDate) and now.
     */
    private int getMissedDays() {
        DateMidnight eventDate = getEventDate();
        // Example: if the last handled day is D, the event date is D+1; with now on D+3 the result
        // is 2, and with now on D+1 at any hour it is 0.
        return Days.daysBetween(eventDate, now).getDays();
    }

    private boolean isLastEvent() {
        return eventHandlerStack.empty();
    }

    private void setLastHandledDate() {
        // Storing the date just handled moves getEventDate on by one day.
        DateMidnight eventDate = getEventDate();
        settings.setEventHandler_LastHandledDate(eventDate);
    }

    /// ////////////////////////////////////////////////////////
    // UI
    /// ////////////////////////////////////////////////////////


    private Dialog createHistoricalModeSelectorDialog() {
        // The count shown gains one when first-start mode is on and the wizard recorded today's
        // pill as taken.
        int missedDays = getMissedDays();

        if (settings.isFirstStartModeEnabled()) {
            if (settings.isWizardTodayPillTaken()) {
                missedDays++;
            }
        }

        // Both buttons route to onHistoricalModeSelected, which tells them apart by button id.
        TabiMessageDialog dialog = new TabiMessageDialog(context, new TabiMessageDialog.DialogCallback() {
            @Override
            public void onPositiveButtonClick(TabiMessageDialog dialog, Button button) {
                onHistoricalModeSelected(dialog, button.getId());
            }

            @Override
            public void onNegativeButtonClick(TabiMessageDialog dialog, Button button) {
                onHistoricalModeSelected(dialog, button.getId());
            }
        });

        dialog.setPositiveButtonText(R.string.manualOrAutoHistoricalSelectorDialog_positiveButton_text);
        dialog.setNegativeButtonText(R.string.manualOrAutoHistoricalSelectorDialog_negativeButton_text);
        dialog.setCloseButtonVisibility(false);
        dialog.setTitle(R.string.manualOrAutoHistoricalSelectorDialog_title);
        dialog.setMessage(String.format(context.getString(R.string.manualOrAutoHistoricalSelectorDialog_message), missedDays));
        // With no close button and no cancel, the user must pick a mode before handling continues.
        dialog.setCancelable(false);

        // TYPE_SYSTEM_ALERT lets the dialog appear over other apps without an activity window, and
        // the flags wake the screen and show the dialog over the lock screen.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        return dialog;
    }

    protected void onHistoricalModeSelected(DialogInterface dialog, int id) {
        // Positive selects automatic historical handling and negative selects manual; any other id
        // starts no handler.
        switch (id) {
        case R.id.positiveButton:
            inMode = Mode.HISTORICAL_AUTO_EVENT;
            runEventHandlers();
            break;
        case R.id.negativeButton:
            inMode = Mode.HISTORICAL_EVENT;
            runEventHandlers();
            break;
        }
    }


}
