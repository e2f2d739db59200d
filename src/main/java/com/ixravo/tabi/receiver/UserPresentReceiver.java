/*
 * On each broadcast, runs EventHandlerRunner only when the settings report the wizard finished and
 * TelephonyUtils reports the call state idle. In every other case it only logs why it skipped, and
 * it retries nothing, so a skipped run waits for the next broadcast.
 */
package com.ixravo.tabi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixravo.tabi.event.EventHandlerRunner;
import com.ixravo.tabi.settings.Settings;
import com.ixravo.tabi.util.TelephonyUtils;

import de.akquinet.android.androlog.Log;

public class UserPresentReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
        Log.init(context);
        Log.d("UserPresentReceiver.onReceive");
		Settings settings = new Settings(context);
		
		if(settings.isWizardFinished()) {
            if (TelephonyUtils.isCallStateIdle(context)) {
                new EventHandlerRunner(context).run();
            } else {
                Log.d("Not running, call state is not idle");
            }
		}
        else {
            Log.d("App is not configured yet, exiting");
        }
	}
}
