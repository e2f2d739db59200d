package com.ixravo.tabi.backup.model;

import com.ixravo.tabi.doctor.model.DoctorDetails;
import com.ixravo.tabi.wizard.model.AppMode;
import com.ixravo.tabi.wizard.model.WizardData;

import java.util.Date;

/**
 * Plain holder for the settings copied into a backup. Nothing is validated: int fields default to
 * 0, booleans to false, and object and date fields to null until set.
 */
public class SettingsBackup {

	/**
	 * The pill counts are stored exactly as given, with no range or sign check.
	 */
	private int pillCount;
	private Date firstStartDate;
	private int pillDays;
	private int pillOffDays;
	private AppMode appMode;
	private DoctorDetails doctorDetails;
	/**
	 * The field is named wizardDataBackup but holds a WizardData. Its getter and setter use the
	 * same name.
	 */
	private WizardData wizardDataBackup;
	private boolean wizardTodayPillTaken;
	/**
	 * Hour and minute are kept as two separate ints, and neither is range checked here.
	 */
	private int alarmHour;
	private int alarmMinute;
	private boolean firstStartModeEnabled;
	/**
	 * These dates may be null, for example when a backup was built without them being set.
	 */
	private Date eventHandlerLastHandledDate;
	private Date mensesLastHandledDate;

	/**
	 * @param alarmHour
	 *            the alarmHour to set
	 */
	public void setAlarmHour(int alarmHour) {
		this.alarmHour = alarmHour;
	}

	/**
	 * @return the alarmHour
	 */
	public int getAlarmHour() {
		return alarmHour;
	}

	/**
	 * @param alarmMinute
	 *            the alarmMinute to set
	 */
	public void setAlarmMinute(int alarmMinute) {
		this.alarmMinute = alarmMinute;
	}

	/**
	 * @return the alarmMinute
	 */
	public int getAlarmMinute() {
		return alarmMinute;
	}

	/**
	 * @param appMode
	 *            the appMode to set
	 */
	public void setAppMode(AppMode appMode) {
		this.appMode = appMode;
	}

	/**
	 * @return the appMode
	 */
	public AppMode getAppMode() {
		return appMode;
	}

	/**
	 * @param doctorDetails
	 *            the doctorDetails to set
	 */
	public void setDoctorDetails(DoctorDetails doctorDetails) {
		this.doctorDetails = doctorDetails;
	}

	/**
	 * @return the doctorDetails
	 */
	public DoctorDetails getDoctorDetails() {
		return doctorDetails;
	}

	/**
	 * @param eventHandlerLastHandledDate
	 *            the eventHandlerLastHandledDate to set
	 */
	public void setEventHandlerLastHandledDate(Date eventHandlerLastHandledDate) {
		this.eventHandlerLastHandledDate = eventHandlerLastHandledDate;
	}

	/**
	 * @return the eventHandlerLastHandledDate
	 */
	public Date getEventHandlerLastHandledDate() {
		return eventHandlerLastHandledDate;
	}

	/**
	 * @param firstStartDate
	 *            the firstStartDate to set
	 */
	public void setFirstStartDate(Date firstStartDate) {
		this.firstStartDate = firstStartDate;
	}

	/**
	 * @return the firstStartDate
	 */
	public Date getFirstStartDate() {
		return firstStartDate;
	}

	/**
	 * @param mensesLastHandledDate
	 *            the mensesLastHandledDate to set
	 */
	public void setMensesLastHandledDate(Date mensesLastHandledDate) {
		this.mensesLastHandledDate = mensesLastHandledDate;
	}

	/**
	 * @return the mensesLastHandledDate
	 */
	public Date getMensesLastHandledDate() {
		return mensesLastHandledDate;
	}

	/**
	 * @param pillCount
	 *            the pillCount to set
	 */
	public void setPillCount(int pillCount) {
		this.pillCount = pillCount;
	}

	/**
	 * @return the pillCount
	 */
	public int getPillCount() {
		return pillCount;
	}

	/**
	 * @param pillDays
	 *            the pillDays to set
	 */
	public void setPillDays(int pillDays) {
		this.pillDays = pillDays;
	}

	/**
	 * @return the pillDays
	 */
	public int getPillDays() {
		return pillDays;
	}

	/**
	 * @param pillOffDays
	 *            the pillOffDays to set
	 */
	public void setPillOffDays(int pillOffDays) {
		this.pillOffDays = pillOffDays;
	}

	/**
	 * @return the pillOffDays
	 */
	public int getPillOffDays() {
		return pillOffDays;
	}

	/**
	 * @param wizardDataBackup
	 *            the wizardDataBackup to set
	 */
	public void setWizardDataBackup(WizardData wizardDataBackup) {
		this.wizardDataBackup = wizardDataBackup;
	}

	/**
	 * @return the wizardDataBackup
	 */
	public WizardData getWizardDataBackup() {
		return wizardDataBackup;
	}

	/**
	 * @param wizardTodayPillTaken
	 *            the wizardTodayPillTaken to set
	 */
	public void setWizardTodayPillTaken(boolean wizardTodayPillTaken) {
		this.wizardTodayPillTaken = wizardTodayPillTaken;
	}

	/**
	 * @return the wizardTodayPillTaken
	 */
	public boolean isWizardTodayPillTaken() {
		return wizardTodayPillTaken;
	}

	/**
	 * @param firstStartModeEnabled
	 *            the firstStartModeEnabled to set
	 */
	public void setFirstStartModeEnabled(boolean firstStartModeEnabled) {
		this.firstStartModeEnabled = firstStartModeEnabled;
	}

	/**
	 * @return the firstStartModeEnabled
	 */
	public boolean isFirstStartModeEnabled() {
		return firstStartModeEnabled;
	}

}
