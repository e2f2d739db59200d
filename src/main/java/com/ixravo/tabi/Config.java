/*
 * Central constants for the app: feature flags, default and maximum pill and pause day counts, the
 * default reminder time, snooze and warning thresholds, and notification lead times in
 * milliseconds. Most values sit in private constants and are read through static getters, so
 * callers use one place for each setting.
 */
package com.ixravo.tabi;

import com.ixravo.tabi.wizard.model.Theme;

public class Config {
  public static final boolean DEBUG_MODE = false;
  public static final boolean COUPONMODE = true;
  public static final String MIPI_EMAIL = "contact@sampleapp.example";

  public static Theme getDefaultTheme() {
	return Theme.CONSOLIDATE;
  }

  public static int getDefaultNotificationSnoozeInSeconds() {
	return DEFAULT_NOTIFICATION_SNOOZE;
  }

  public static int getWarningPillCount() {
	return DEFAULT_WARNING_PILL_COUNT;
  }

  public static int getMaxMensesUnfinishedDaysInPillCycle() {
	return MAX_MENSES_UNFINISHED_DAYS_IN_PILL_CYCLE;
  }

  /**
   * Durations in milliseconds held as int: one day is 86,400,000 and three days is 259,200,000,
   * both below Integer.MAX_VALUE (about 2.147 billion). A span of about 25 days or more written
   * this way would overflow int unless computed as long.
   */
  private static final int _1_DAY = 24 * 60 * 60 * 1000;
  private static final int _3_DAY = 3 * 24 * 60 * 60 * 1000;
  private static final int _3_HOUR = 3 * 60 * 60 * 1000;
  private static final int _2_MINS = 2 * 60 * 1000;
  private static final int _30_MINS = 30 * 60 * 1000;
  private static final int _1_MIN = 60 * 1000;

  /**
   * Each call builds a new array, so a caller may change it without affecting others. Lead times
   * run from longest to shortest: 3 days, 1 day, 3 hours, 30 minutes.
   */
  public static int[] getExaminationNotificationDelays() {
	return new int[] { _3_DAY, _1_DAY, _3_HOUR, _30_MINS };
  }

  public static int getDefaultPillDayCount() {
	return DEFAULT_PILL_DAY_COUNT;
  }

  public static int getDefaultNoPillDayCount() {
	return DEFAULT_NOPILL_DAY_COUNT;
  }

  /**
   * Boxed Integer values 20 and 0, giving a default time of 20:00.
   */
  public static Integer getDefaultHour() {
	return DEFAULT_HOUR;
  }

  public static Integer getDefaultMinute() {
	return DEFAULT_MINUTE;
  }

  public static final int PROMO_DEADLINE_DAY = 16;
  public static final int PROMO_DEADLINE_MONTH = 3;
  public static final int PROMO_DEADLINE_YEAR = 2014;

  /**
   * The default cycle is 21 pill days then 7 pill-free days, 28 in all. TabiWidgetRenderer
   * compares the pill count with the warning count of 20 using <=, so exactly 20 pills left
   * already shows the warning.
   */
  private static final int DEFAULT_NOTIFICATION_SNOOZE = 5;
  private static final int DEFAULT_WARNING_PILL_COUNT = 20;
  private static final int MAX_MENSES_UNFINISHED_DAYS_IN_PILL_CYCLE = 5;
  private static final int DEFAULT_PILL_DAY_COUNT = 21;
  private static final int DEFAULT_NOPILL_DAY_COUNT = 7;
  private static final Integer DEFAULT_HOUR = 20;
  private static final Integer DEFAULT_MINUTE = 0;

  /**
   * The upper bounds of 100 pill days and 14 pause days are only exposed here; this class does not
   * enforce them.
   */
  private static final int MAX_PILL_DAYS_COUNT = 100;

  public static int getMaxPillDaysCount() {
	return MAX_PILL_DAYS_COUNT;
  }

  private static final int MAX_NO_PILL_DAYS_COUNT = 14;

  public static int getMaxNoPillDaysCount() {
	return MAX_NO_PILL_DAYS_COUNT;
  }

  public static String getFacebookURL() {
	return FACEBOOK_URL;
  }

  public static String getWebpageURL() {
	return WEBPAGE_URL;
  }

  private static final String FACEBOOK_URL = "https://www.facebook.com/sampleapp";
  private static final String WEBPAGE_URL = "http://www.sampleapp.example";
}
