package com.ixravo.tabi.time;

import java.util.Date;

/**
 * Interface for providing the current system time.
 */
public interface DateTimeProvider {
    /**
     * Returns the current time as a Date. Implementations decide which clock is read.
     */
    public Date getTime();
}
