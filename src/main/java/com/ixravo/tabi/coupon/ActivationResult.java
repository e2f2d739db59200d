/*
 * Holds the three semicolon-separated fields of an activation reply, as filled in by
 * ActivationResultParser. ActivationActivity reads only the return code; the other fields appear
 * in the reflection-based toString used for logging.
 */
package com.ixravo.tabi.coupon;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class ActivationResult {
    private String securityCode;

    private String activationError;

    private int returnCode;

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public String getActivationError() {
        return activationError;
    }

    public void setActivationError(String activationError) {
        this.activationError = activationError;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }
}
