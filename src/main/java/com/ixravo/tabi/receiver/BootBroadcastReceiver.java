/*
 * On each broadcast this receiver gets, it sets up logging and, only when the settings report the
 * wizard finished, calls ExaminationNotificationScheduler.schedule(true). Otherwise it logs and
 * returns without scheduling anything.
 */
package com.ixravo.tabi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixravo.tabi.doctor.examination.ExaminationNotificationScheduler;
import com.ixravo.tabi.settings.Settings;

import de.akquinet.android.androlog.Log;

public class BootBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
        Log.init(context);
        Log.d("BootBroadcastReceiver.onReceive ");
		Settings settings = new Settings(context);
		if (settings.isWizardFinished()) {
            new ExaminationNotificationScheduler(context).schedule(true);
		}
        else {
            Log.d("App is not configured yet, exiting");
        }
	}
}
