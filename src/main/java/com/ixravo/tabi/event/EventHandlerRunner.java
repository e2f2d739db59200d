/*
 * Runs the event handling once and then re-arms the alarm. run calls the shared
 * EventHandlerService only when no delay is stored in Settings or the delay has passed. It then
 * schedules EventAlarmReceiver at the configured alarm time if that time is still ahead. Both
 * checks take the current time from the application's DateTimeProvider.
 */
package com.ixravo.tabi.event;

import android.content.Context;

import com.ixravo.tabi.TabiApplication;
import com.ixravo.tabi.event.receiver.EventAlarmReceiver;
import com.ixravo.tabi.settings.Settings;
import com.ixravo.tabi.time.DateTimeProvider;

import de.akquinet.android.androlog.Log;

import org.joda.time.DateTime;

public class EventHandlerRunner {

    private Settings settings;
    private EventHandlerService eventHandlerService;
    private DateTimeProvider provider;
    private Context context;

    public EventHandlerRunner(Context context) {
        this.context = context;
        settings = new Settings(context);
        provider = TabiApplication.getInstance().getDateTimeProvider();
        eventHandlerService = TabiApplication.getInstance().getEventHandlerService();
    }

    public void run() {
        runEventHandlerService();
        setAlarm(context);
    }

    private void runEventHandlerService() {
        DateTime now = new DateTime(provider.getTime());
        DateTime delayedUntil = settings.getNotificationDelayedUntil();

        // Because isAfter is strict, a now exactly equal to delayedUntil still counts as delayed.
        if (delayedUntil == null || now.isAfter(delayedUntil)) {
            eventHandlerService.run(now);
        } else {
            Log.d("Event handler service NOT runned - notification is delayed until: " + delayedUntil);
        }
    }

    private void setAlarm(Context context) {
        // An alarm time at or before now schedules nothing here.
        if (isCurrentTimeBeforAlarm()) {
            long alarmTimeInMillis = settings.getAlarmTime().getMillis();
            EventAlarmReceiver.set(context, alarmTimeInMillis);
        }
    }

    private boolean isCurrentTimeBeforAlarm() {
        DateTime alarmTime = settings.getAlarmTime();
        DateTime now = new DateTime(provider.getTime());

        return now.isBefore(alarmTime);
    }
}
