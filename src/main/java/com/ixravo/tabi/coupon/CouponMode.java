/*
 * Exposes coupon-mode state. isEnabled always returns true, so getPaidSuffix always yields an
 * empty string and isEnabledAndNotActivated equals !isActivated. The activated flag itself lives
 * in Settings, which setActivated writes and isActivated reads.
 */
package com.ixravo.tabi.coupon;

import android.content.Context;
import android.content.Intent;

import com.ixravo.tabi.settings.Settings;
import com.google.inject.Inject;

public class CouponMode {
    private Settings settings;

    @Inject
    public CouponMode(Context context) {
        settings = new Settings(context);
    }

    public boolean isEnabled() {
        return true;
    }

    public String getPaidSuffix() {
        return isEnabled() ? "" : "-paid";
    }

    public boolean isActivated() { return settings.isActivated(); }

    public boolean isEnabledAndNotActivated() { return isEnabled() && !isActivated(); }

    public Intent getActivationLauncherIntent(Context context) {
        return new Intent(context, ActivationActivity.class);
    }

    public void setActivated() {
        settings.setActivated();
    }
}
