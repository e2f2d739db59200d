/*
 * Supplies the current moment as a new Date on each call.
 */
package com.ixravo.tabi.time;

import java.util.Date;

public class DateTimeProviderImpl implements DateTimeProvider {
    @Override
    public Date getTime() {
        return new Date();
    }
}
