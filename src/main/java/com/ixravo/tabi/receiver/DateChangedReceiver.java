/*
 * Re-arms daily work once a day. scheduleRepeating sets a wall-clock alarm for the next local
 * midnight that repeats daily and delivers its broadcast to onReceive. If the wizard is finished,
 * onReceive sets the event alarm at the settings' alarm time and reschedules examination
 * notifications. stop cancels that alarm, so it must build the same PendingIntent as
 * scheduleRepeating.
 */
package com.ixravo.tabi.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixravo.tabi.doctor.examination.ExaminationNotificationScheduler;
import com.ixravo.tabi.event.receiver.EventAlarmReceiver;
import com.ixravo.tabi.settings.Settings;

import de.akquinet.android.androlog.Log;

import org.joda.time.DateMidnight;

public class DateChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.init(context);
        Log.d("DateChangedReceiver.onReceive");
        Settings settings = new Settings(context);
        if (settings.isWizardFinished()) {
            // The alarm time comes from settings each time this runs, so a changed setting takes
            // effect from the next midnight broadcast.
            long triggerAtMillis = settings.getAlarmTime().getMillis();
            EventAlarmReceiver.set(context, triggerAtMillis);
            new ExaminationNotificationScheduler(context).schedule();
        } else {
            Log.d("App not configured, exiting");
        }
    }

    public static void scheduleRepeating(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, DateChangedReceiver.class);
        // Request code 0 and this exact intent identify the single alarm, so calling again
        // replaces the pending one instead of adding a second.
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent,
        		PendingIntent.FLAG_UPDATE_CURRENT);
        long intervalMillis = AlarmManager.INTERVAL_DAY;
        // new DateMidnight() is the start of today in the default zone, so plusDays(1) is the
        // coming midnight; called at 15:00, the first broadcast fires at 00:00 the next day.
        DateMidnight nextMidnight = new DateMidnight().plusDays(1);
        Log.d("Set DateChanged event at: " + nextMidnight);
		am.setRepeating(AlarmManager.RTC_WAKEUP, nextMidnight.getMillis(), intervalMillis,
				operation);
    }
    
    public static void stop(Context context) {
    	AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, DateChangedReceiver.class);
        // Must equal the PendingIntent built in scheduleRepeating, because AlarmManager.cancel
        // only removes an alarm whose PendingIntent matches.
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent,
        		PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(operation);
    }
}
