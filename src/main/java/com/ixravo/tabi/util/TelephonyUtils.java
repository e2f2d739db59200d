/*
 * Reports whether the phone is in the idle call state, either from a call state value or by asking
 * the Context's telephony service for it.
 */
package com.ixravo.tabi.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class TelephonyUtils {

    public static boolean isCallStateIdle(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return isCallStateIdle(manager.getCallState());
    }

    public static boolean isCallStateIdle(int callState) {
        return callState == TelephonyManager.CALL_STATE_IDLE;
    }
}
