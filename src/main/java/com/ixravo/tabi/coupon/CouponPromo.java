/*
 * Decides whether the coupon promotion is still running and lets the user request a code by email.
 * The deadline is fixed at midnight, in the default time zone, when the object is built.
 */
package com.ixravo.tabi.coupon;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.inject.Inject;
import com.renvavel.mipi.R;

import org.joda.time.DateMidnight;
import org.joda.time.DateTime;

public class CouponPromo {
    private final DateMidnight deadline;

    private Context context;

    @Inject
    public CouponPromo(Context context) {
        this.context = context;
        deadline = new DateMidnight().withYear(2014).withMonthOfYear(3).withDayOfMonth(16);
    }

    public boolean isPromoActive() {
        // Strictly before, so from midnight of the deadline day on the promotion counts as over.
        return new DateTime().isBefore(deadline);
    }

    public void requestCouponCode() {
        // A mailto intent with subject and body from resources, offered through a chooser so the
        // user picks the email app.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "support@app-contact.example", null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.activation_couponRequestMail_subject));
        emailIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.activation_couponRequestMail_body));

        context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.send_email)));
    }
}
