/*
 * Rebroadcasts call state changes from the telephony service to java.util.Observable observers,
 * passing the TelephonyManager state int as the argument. Callers call start() to register the
 * listener and stop() to unregister it.
 */
package com.ixravo.tabi.phone;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.Observable;

/**
 * Observes phone calls.
 */
public class PhoneCallObservable extends Observable {

	private Context context;
	private PhoneStateListener listener = new PhoneStateListener() {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// setChanged must come first; otherwise notifyObservers does nothing.
			setChanged();
			notifyObservers(state);
		}
	};
	private TelephonyManager telephonyManager;

	public PhoneCallObservable(Context context) {
		this.context = context;
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public void start() {
		telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	public void stop() {
		telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
	}

}
