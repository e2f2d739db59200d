/*
 * Runs the event handler when the scheduled alarm broadcast arrives, but only once the setup
 * wizard is finished. set schedules that broadcast at an absolute wall-clock time, and
 * getTimeInMillisAfterDelay turns a postponement in seconds into such a time. Because every call
 * uses the same pending intent, only one alarm is pending at a time.
 */
package com.ixravo.tabi.event.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixravo.tabi.event.EventHandlerRunner;
import com.ixravo.tabi.settings.Settings;

import de.akquinet.android.androlog.Log;

import java.util.Date;

public class EventAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.init(context);
        Log.d("EventAlarmReceiver.onReceive");
        Settings settings = new Settings(context);

        // Before setup is finished the broadcast does nothing and schedules nothing.
        if (settings.isWizardFinished()) {
            new EventHandlerRunner(context).run();
        }
        else {
            Log.d("App not configured, exiting");
        }
    }

    public static void set(Context context, long triggerAtMillis) {
        Log.d("Set alarm event at: " + new Date(triggerAtMillis));

        AlarmManager am =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, EventAlarmReceiver.class);
        // The same component intent and request code 0 on every call yield the same PendingIntent,
        // so cancel drops any earlier alarm and the new one replaces it.
        PendingIntent pi = PendingIntent
                .getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(pi);
        // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
        am.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pi);
    }

    public static long getTimeInMillisAfterDelay(int delayInSeconds) {
        // The seconds are multiplied in int before being added to the long, so results stay
        // correct only up to 2147483 seconds; for example, 300 gives now plus 300000 ms.
        return System.currentTimeMillis() + (delayInSeconds * 1000);
    }
}
