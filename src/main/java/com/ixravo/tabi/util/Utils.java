package com.ixravo.tabi.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Small static helpers shared by the screens.
 */
public final class Utils {

    /**
     * Sortable date and time, e.g. 2013-05-21 14:30.
     */
    public static final SimpleDateFormat YEAR_MONTH_DAY_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private static final SimpleDateFormat MONTH_AND_DAY_FORMAT = new SimpleDateFormat("MMMM d");

    private static final SimpleDateFormat MONTH_DAY_AND_TIME_FORMAT = new SimpleDateFormat("MMMM d, HH:mm");

    private Utils() {
    }

    /**
     * True from Honeycomb on.
     */
    public static boolean isAboveGingerBread() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1;
    }

    /**
     * Returns the MD5 hash of the UTF-8 text as 32 lower-case hex digits.
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(text.getBytes("UTF-8"));
            StringBuilder result = new StringBuilder();
            for (byte b : hash) {
                result.append(String.format("%02x", b & 0xff));
            }
            return result.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Hides the soft keyboard shown for the window of the given token.
     */
    public static void hideKeyboard(Activity activity, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(windowToken, 0);
    }

    /**
     * Builds an intent that hands a ready mail to an email client. Starting it throws
     * ActivityNotFoundException when no client is installed.
     */
    public static Intent newEmailIntent(Context context, String to, String subject, String body, String cc) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_CC, cc);
        intent.setType("message/rfc822");
        return intent;
    }

    public static String formatDate_MonthAndDay(Date date) {
        return MONTH_AND_DAY_FORMAT.format(date);
    }

    public static String formatDate_MonthDayAndTime(Date date) {
        return MONTH_DAY_AND_TIME_FORMAT.format(date);
    }

    /**
     * Returns this application's package info.
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
