/*
 * Derives a numeric request code from the device id. The id's MD5 digest is read as a non-negative
 * integer, written in decimal and cut to its leading ten digits.
 */
package com.ixravo.tabi.coupon;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.inject.Inject;

import de.akquinet.android.androlog.Log;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class RequestCodeFactory {
    private TelephonyManager telephonyManager;

    @Inject
    public RequestCodeFactory(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * @return the decimal MD5 hash of the device id, cut to at most 10 digits
     */
    public long getRequestCode() {
        String deviceId = telephonyManager.getDeviceId();
        Log.d("Device id: " + deviceId);

        BigInteger hash = intHashFromString(deviceId);

        String requestCode = hash.toString();

        // A 128-bit value has up to 39 decimal digits; keeping the first ten gives at most
        // 9999999999, which fits in a long. For example, "81729304561..." becomes 8172930456.
        return Long.valueOf(cut(requestCode, 10));
    }

    private String cut(String string, int maxSize) {
        String result;
        // Strings of maxSize characters or fewer are returned unchanged.
        if (string.length() > maxSize) {
            result = string.substring(0, maxSize);
        } else {
            result = string;
        }
        return result;
    }

    private BigInteger intHashFromString(String deviceId)  {
        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Absence of MD5 is rethrown unchecked, so callers need no checked exception handling.
            throw new RuntimeException(e);
        }
        m.reset();
        // getBytes uses the platform default charset, so the digest depends on that encoding of
        // the id.
        m.update(deviceId.getBytes());
        byte[] digest = m.digest();
        // Signum 1 makes the digest a non-negative number, so its decimal string never starts with
        // a minus sign.
        return new BigInteger(1, digest);
    }
}
