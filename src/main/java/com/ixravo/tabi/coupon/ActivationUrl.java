/*
 * Fills the request number, coupon code, fixed code and email into a fixed activation query URL
 * with String.format, inserting the strings verbatim.
 */
package com.ixravo.tabi.coupon;

public class ActivationUrl {
    public String formatUrl(long requestNumber, String couponCode, int code, String email) {
        return String.format("http://www.safeactivation.com/cloudlicense.php?db=3&vendor=VENDOR_ID&product=1&data=Activate;%d;%s;%d&Email=%s",
                requestNumber,
                couponCode,
                code,
                email);
    }
}
