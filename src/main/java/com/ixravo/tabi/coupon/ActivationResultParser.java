/*
 * Splits a reply such as "X;E;0" on semicolons into a security code, an error text and an integer
 * return code; fewer than three parts or a non-numeric code throws.
 */
package com.ixravo.tabi.coupon;

public class ActivationResultParser {
    public ActivationResult parse(String response) {
        ActivationResult result = new ActivationResult();

        String[] parts = response.split(";");
        result.setSecurityCode(parts[0]);
        result.setActivationError(parts[1]);
        result.setReturnCode(Integer.parseInt(parts[2]));

        return result;
    }
}
