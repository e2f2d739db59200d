package com.ixravo.tabi.debug;

import com.ixravo.tabi.time.DateTimeProvider;

import org.joda.time.DateTime;

import java.util.Date;

/**
 * Always reports the same chosen moment instead of the clock, at second zero.
 */
public class DebugDateTimeProvider implements DateTimeProvider {

  private final long time;

  /**
   * @param month
   *          1-12
   */
  public DebugDateTimeProvider(int year, int month, int day, int hour, int minute) {
    time = new DateTime(year, month, day, hour, minute).getMillis();
  }

  @Override
  public Date getTime() {
    return new Date(time);
  }
}
