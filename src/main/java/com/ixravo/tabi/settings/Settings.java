/*
 * Persists the app's configuration and runtime state in the default SharedPreferences, one key per
 * value, with every setter logging and committing on its own. setWizardData fans a completed
 * WizardData out into the individual keys, keeps a JSON copy as a backup, and sets the
 * wizard-finished flag last. Optional values (doctor details, last-handled dates, first-start
 * date, notification delay) report absence as null or through presence checks rather than through
 * sentinel defaults. Pill count, password and first-start mode have small state rules, covered at
 * each method.
 */
package com.ixravo.tabi.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixravo.tabi.doctor.model.DoctorDetails;
import com.ixravo.tabi.util.Utils;
import com.ixravo.tabi.wizard.model.AppMode;
import com.ixravo.tabi.wizard.model.PillData;
import com.ixravo.tabi.wizard.model.Theme;
import com.ixravo.tabi.wizard.model.WizardData;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.inject.Inject;

import de.akquinet.android.androlog.Log;

import java.util.Date;

import org.joda.time.DateMidnight;
import org.joda.time.DateTime;

import roboguice.inject.ContextSingleton;

/**
 * RoboGuice creates one instance per Context, so callers injected in the same context share these
 * preferences.
 */
@ContextSingleton
public class Settings {
	private static final String PREF_WIZARD_FINISHED = "pref_wizardFinished";
	private static final String PREF_ACTIVATED = "pref_activated";
	private static final String PREF_FIRST_START = "pref_firstStart";
	private static final String PREF_PILL_OFF_DAYS_COUNT = "pref_pillOffDaysCount";
	private static final String PREF_PILL_DAYS_COUNT = "pref_pillDaysCount";
	private static final String PREF_PILL_NAME = "pref_pillName";
	private static final String PREF_ALARM_MINUTE = "pref_alarmMinute";
	private static final String PREF_ALARM_HOUR = "pref_alarmHour";
	/**
	 * Unlike the other keys, this one is protected, so subclasses and classes in this package can
	 * refer to it.
	 */
	protected static final String PREF_PILL_COUNT = "pref_pillCount";
	private static final String PREF_APP_MODE = "pref_appMode";
	private static final String PREF_DOCTOR_DETAILS = "pref_doctorDetails";
	private static final String PREF_APPLICATION_THEME = "pref_applicationTheme";
	private static final String PREF_APPWIDGET_LOCKED = "pref_appWidget_Locked";
	private static final String PREF_APPWIDGET_PASSWORD = "pref_appwidgetPassword";
	private static final String PREF_EVENT_HANDLER_LAST_HANDLED_DATE = "pref_eventHandler_lastHandledDate";
	private static final String PREF_MENSES_LAST_HANDLED_DATE = "pref_menses_lastHandledDate";

	private static final String PREF_NOTIFICATION_DELAYED_UNTIL = "pref_notificationDelayedUntil";
	private static final String PREF_CONTINOUS_PILL_MODE = "pref_continousPillMode";
	private static final String PREF_WIZARD_TODAY_PILL_TAKEN = "pref_wizardTodayPillTaken";

	private static final String PREF_WIZARD_DATA_BACKUP = "pref_wizardDataBackup";

	public static void setDefaults(Context context) {
	}
	
	@Inject
	public Settings(Context context) {
		this.context = context;
		// All keys in this class live in the app's default preferences file, the same one a
		// preference screen would write to.
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Log.init(context);
	}
	
	private Context context;
	private SharedPreferences prefs;

	/**
	 * Writes made through this object bypass the logging and value conversions done by the setters
	 * here.
	 */
	public SharedPreferences getInternalSharedPreferences() {
		return prefs;
	}
	
	public void setPillCount(int count) {
		Log.d(this, String.format("Setting %s to %d", PREF_PILL_COUNT, count));
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(PREF_PILL_COUNT, count);
		editor.commit();
	}

	public int getPillCount() {
		return prefs.getInt(PREF_PILL_COUNT, 0);
	}
	
	public boolean hasPills() {
		return getPillCount() > 0;
	}

	/**
	 * The count never goes below zero: at 0 nothing is written, and at 3 the stored value becomes
	 * 2.
	 */
	public void decrementPillCount() {
		int pillCount = getPillCount();
		if (pillCount > 0) {
			--pillCount;
			setPillCount(pillCount);
		}
	}
	
	public void resetPillCount() {
		final int defaultPillCount = 10;
		setPillCount(defaultPillCount);
	}
	
	public void setAppwidgetLocked(boolean locked) {
		Log.d(this, String.format("Setting %s to %s", PREF_APPWIDGET_LOCKED, locked));
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(PREF_APPWIDGET_LOCKED, locked);
		editor.commit();
	}

	public boolean isAppwidgetLocked() {
		return prefs.getBoolean(PREF_APPWIDGET_LOCKED, false);
	}

	/**
	 * The empty-string default makes a missing key read as "no password", and so does a stored
	 * empty string.
	 */
	public boolean isPasswordSet() {
		String password = prefs.getString(PREF_APPWIDGET_PASSWORD, "");
		return password.length() > 0;		
	}

	/**
	 * Only the MD5 hash from Utils is stored; checkPassword hashes its input the same way and
	 * compares the two strings.
	 */
	public void createPassword(String password) {
		Log.d(this, String.format("Setting %s", PREF_APPWIDGET_PASSWORD));
		String passwordHash = Utils.md5(password);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREF_APPWIDGET_PASSWORD, passwordHash);
		editor.commit();
	}

	/**
	 * Callers must check isPasswordSet first, because this method throws instead of returning
	 * false when no hash is stored.
	 */
	public boolean checkPassword(String password) {
		if (!isPasswordSet()) {
			throw new IllegalStateException("No password set");
		}
		String passwordHash = Utils.md5(password);
		String hash = prefs.getString(PREF_APPWIDGET_PASSWORD, null);
		return passwordHash.equals(hash);
	}
	
	public void deletePassword() {
		Log.d(this, String.format("Removing %s", PREF_APPWIDGET_PASSWORD));
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(PREF_APPWIDGET_PASSWORD);
		editor.commit();
	}

	public void setSelectedTheme(Theme selected) {
		Log.d(this, String.format("Setting %s to %s", PREF_APPLICATION_THEME, selected.toString()));
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREF_APPLICATION_THEME, selected.toString());
		editor.commit();
	}
	
	/**
	 * A null argument is logged but not written, so any earlier stored details remain.
	 */
	public void setDoctorDetails(DoctorDetails details) {
		Log.d(this, String.format("Setting %s to %s", PREF_DOCTOR_DETAILS, details));
		if (details != null) {
			SharedPreferences.Editor editor = prefs.edit();
			// Stored as the object's toString output, which getDoctorDetails parses back with
			// DoctorDetails.fromString, so the two must round-trip.
			editor.putString(PREF_DOCTOR_DETAILS, details.toString());
			editor.commit();
		}
	}

	public DoctorDetails getDoctorDetails() {
		DoctorDetails result = null;
		String json = prefs.getString(PREF_DOCTOR_DETAILS, null);
		if (json != null) {
			result = DoctorDetails.fromString(json);
		}
		return result;
	}
	
	public void setAppMode(AppMode mode) {
		Log.d(this, String.format("Setting %s to %s", PREF_APP_MODE, mode.toString()));
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREF_APP_MODE, mode.toString());
		editor.commit();
	}

	public AppMode getAppMode() {
		// With nothing stored, the app reports MENSES mode.
		String pref = prefs.getString(PREF_APP_MODE, AppMode.MENSES.toString());
		return AppMode.fromString(pref);
	}
	
	public void setWizardFinished(boolean finished) {
		Log.d(this, String.format("Setting %s to %s", PREF_WIZARD_FINISHED, finished));
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(PREF_WIZARD_FINISHED, finished);
		editor.commit();
	}
	
	public boolean isWizardFinished() {
		return prefs.getBoolean(PREF_WIZARD_FINISHED, false);
	}
	
	/**
	 * Each setter below commits on its own, so the writes are not atomic. Setting the finished
	 * flag last means it only reads true once every other value has been written.
	 */
	public void setWizardData(WizardData data) {
		setWizardDataBackup(data);
		Date cycleStart = data.getCycleStartDate();
		// The last-handled dates are set to the midnight before the cycle start; for a cycle
		// starting on the 10th, both dates become midnight of the 9th.
		DateMidnight lastHandledOverride = new DateMidnight(cycleStart).minusDays(1);
		
		setEventHandler_LastHandledDate(lastHandledOverride);
		setMenses_lastHandledDate(lastHandledOverride);
		setAppMode(data.getAppMode());
		setAlarmHour(data.getAlarmHour());
		setAlarmMinute(data.getAlarmMinute());
		if (data.getDoctorDetails() != null) {
			setDoctorDetails(data.getDoctorDetails());
		}
		PillData pillData = data.getPillData();
		// Without pill data, the pill keys keep whatever values they held before.
		if (pillData != null) {
			setPillDays(pillData.pillDays);
			setPillOffDays(pillData.noPillDays);
			setPillName(pillData.name);
			setPillCount(data.getPillCount());
			setContinousPillMode(pillData.continousPill);
		}
		setWizardTodayPillTaken(data.isTodayPillTaken());
		setWizardFinished(true);
	}
	
	public void setWizardTodayPillTaken(boolean todayPillTaken) {
		Log.d(this, String.format("Setting %s to %s", PREF_WIZARD_TODAY_PILL_TAKEN, todayPillTaken));
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(PREF_WIZARD_TODAY_PILL_TAKEN, todayPillTaken);
		editor.commit();
	}
	
	public boolean isWizardTodayPillTaken() {
		return prefs.getBoolean(PREF_WIZARD_TODAY_PILL_TAKEN, false);
	}

	public void setAlarmMinute(int alarmMinute) {
		Log.d(this, String.format("Setting %s to %s", PREF_ALARM_MINUTE, alarmMinute));
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(PREF_ALARM_MINUTE, alarmMinute);
		editor.commit();		
	}

	public void setAlarmHour(int alarmHour) {
		Log.d(this, String.format("Setting %s to %s", PREF_ALARM_HOUR, alarmHour));
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(PREF_ALARM_HOUR, alarmHour);
		editor.commit();
	}

	/**
	 * Returned by the alarm getters when no hour or minute has been stored.
	 */
	public static final int ALARM_NOT_SET = -1;
	
	public int getAlarmHour() {
		return prefs.getInt(PREF_ALARM_HOUR, ALARM_NOT_SET);
	}
	
	public int getAlarmMinute() {
		return prefs.getInt(PREF_ALARM_MINUTE, ALARM_NOT_SET);
	}

	/**
	 * Builds today's date at the stored hour and minute, with seconds and millis zeroed. Both
	 * values must be stored first, because the -1 default is outside the ranges Joda accepts for
	 * hour and minute.
	 */
	public DateTime getAlarmTime() {
		int hour = getAlarmHour();
		int minute = getAlarmMinute();
		
		return new DateTime()
			.withHourOfDay(hour)
			.withMinuteOfHour(minute)
			.withSecondOfMinute(0)
			.withMillisOfSecond(0);
	}
	
	public void setWizardDataBackup(WizardData data) {
		String json = data.toJson();
		Log.d(this, String.format("Setting %s to %s", PREF_WIZARD_DATA_BACKUP, json));
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREF_WIZARD_DATA_BACKUP, json);
		editor.commit();
	}
	
	/**
	 * Returns null both when no backup exists and when the stored JSON fails to parse; the parse
	 * error is only logged.
	 */
	public WizardData getWizardDataBackup() {
		WizardData result = null;
		String json = prefs.getString(PREF_WIZARD_DATA_BACKUP, null);
		if (json != null) {
			Gson gson = new Gson();
			try {
				result = gson.fromJson(json, WizardData.class);
			} catch (JsonSyntaxException e) {
				Log.e(this, e.getMessage(), e);
			}
		}
		return result;
	}

	private void setPillName(String name) {
		Log.d(this, String.format("Setting %s to %s", PREF_PILL_NAME, name));
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREF_PILL_NAME, name);
		editor.commit();	
	}

	public void setPillOffDays(int noPillDays) {
		Log.d(this, String.format("Setting %s to %s", PREF_PILL_OFF_DAYS_COUNT, noPillDays));
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(PREF_PILL_OFF_DAYS_COUNT, noPillDays);
		editor.commit();
	}

	public void setPillDays(int pillDays) {
		Log.d(this, String.format("Setting %s to %s", PREF_PILL_DAYS_COUNT, pillDays));
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(PREF_PILL_DAYS_COUNT, pillDays);
		editor.commit();
	}

	public int getPillDays() {
		return prefs.getInt(PREF_PILL_DAYS_COUNT, 0);
	}

	public int getPillOffDays() {
		return prefs.getInt(PREF_PILL_OFF_DAYS_COUNT, 0);
	}

	public DateMidnight getEventHandler_LastHandledDate() {
		DateMidnight result;
		// The contains check is what signals absence, since the -1 fallback would otherwise become
		// a real instant one millisecond before the epoch.
		if (prefs.contains(PREF_EVENT_HANDLER_LAST_HANDLED_DATE)) {
			final long defaultTimeStamp = -1;
			long timeStamp = prefs.getLong(PREF_EVENT_HANDLER_LAST_HANDLED_DATE, defaultTimeStamp);
			result = new DateMidnight(timeStamp);
		} else {
			result = null;
		}

		return result;
	}

	/**
	 * Stores the instant in epoch milliseconds, which the getter turns back into a DateMidnight.
	 */
	public void setEventHandler_LastHandledDate(DateMidnight date) {
		Log.d(this, String.format("Setting %s to %s", PREF_EVENT_HANDLER_LAST_HANDLED_DATE, date.toDate()));
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(PREF_EVENT_HANDLER_LAST_HANDLED_DATE , date.getMillis());
		editor.commit();
	}
	
	/**
	 * Removes every key in the default preferences, including the password hash, the
	 * wizard-finished flag and first-start mode.
	 */
	public void reset() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();

		editor.commit();
	}

	public DateMidnight getMenses_lastHandledDate() {
		DateMidnight result;
		// Same presence check as the event-handler date, so a missing key yields null instead of a
		// date built from -1.
		if (prefs.contains(PREF_MENSES_LAST_HANDLED_DATE)) {
			final long defaultTimeStamp = -1;
			long timeStamp = prefs.getLong(PREF_MENSES_LAST_HANDLED_DATE, defaultTimeStamp);
			result = new DateMidnight(timeStamp);
		} else {
			result = null;
		}

		return result;
	}

	public void setMenses_lastHandledDate(DateMidnight date) {
		Log.d(this, String.format("Setting %s to %s", PREF_MENSES_LAST_HANDLED_DATE, date.toDate()));
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(PREF_MENSES_LAST_HANDLED_DATE , date.getMillis());

		editor.commit();
		
	}

	/**
	 * The presence of the key is itself the flag: isFirstStartModeEnabled only checks that the key
	 * exists, and the stored millis are the start date.
	 */
	public void enableFirstStartMode(DateMidnight date) {
		Log.d(this, String.format("Setting %s to %s", PREF_FIRST_START, date));
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(PREF_FIRST_START , date.getMillis());
		editor.commit();
	}

	public boolean isFirstStartModeEnabled() {
		return prefs.contains(PREF_FIRST_START);
	}
	
	public void disableFirstStartMode() {
		Log.d(this, String.format("Deleting %s", PREF_FIRST_START));
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(PREF_FIRST_START);
		editor.commit();
	}
	
	/**
	 * Throws unless enableFirstStartMode has stored a date and disableFirstStartMode has not
	 * removed it since.
	 */
	public DateMidnight getFirstStartDate() {
		if (!isFirstStartModeEnabled()) {
			throw new IllegalStateException(String.format("%s is not set.", PREF_FIRST_START));
		}
		long timestamp = prefs.getLong(PREF_FIRST_START, 0);
		return new DateMidnight(timestamp);
	}

	public void setNotificationDelayedUntil(DateTime date) {
		Log.d(this, String.format("Setting %s to %s", PREF_NOTIFICATION_DELAYED_UNTIL, date));
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(PREF_NOTIFICATION_DELAYED_UNTIL , date.getMillis());
		editor.commit();
	}

	/**
	 * Returns null if no delay was ever set; a stored time that is already past is still returned.
	 */
	public DateTime getNotificationDelayedUntil() {
		DateTime until = null;
		if (prefs.contains(PREF_NOTIFICATION_DELAYED_UNTIL)) {
			long timestamp = prefs.getLong(PREF_NOTIFICATION_DELAYED_UNTIL, 0);
			until = new DateTime(timestamp);
		}
		return until;
	}

	public boolean isContinousPillMode() {
		return prefs.getBoolean(PREF_CONTINOUS_PILL_MODE, false);
	}

	public void setContinousPillMode(boolean continous) {
		Log.d(this, String.format("Setting %s to %s", PREF_CONTINOUS_PILL_MODE, continous));
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(PREF_CONTINOUS_PILL_MODE , continous);
		editor.commit();
	}

	/**
	 * There is no matching setter that clears this flag; only reset removes it.
	 */
	public void setActivated() {
		Log.d(this, String.format("Setting %s to %s", PREF_ACTIVATED, true));
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(PREF_ACTIVATED , true);
		editor.commit();
	}

	public boolean isActivated() {
		boolean result = prefs.getBoolean(PREF_ACTIVATED, false);
		return result;
	}
}
