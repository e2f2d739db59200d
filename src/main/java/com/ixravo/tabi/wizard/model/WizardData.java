package com.ixravo.tabi.wizard.model;

import com.ixravo.tabi.doctor.model.DoctorDetails;
import com.ixravo.tabi.wizard.util.JsonSerializable;
import com.ixravo.tabi.wizard.util.JsonSerializableUtil;

import java.util.Date;

/**
 * Class for storing data entered by the wizard. Instances of this class can be serialised into
 * JSON.
 */
public class WizardData implements JsonSerializable {

    /**
     * Marker for an alarm hour or minute the user hasn't entered yet; real times are never
     * negative.
     */
    public static int ALARM_NOT_SET = -1;

    private AppMode appMode;
    private Theme theme;
    private CycleType cycleStage;
    /**
     * Date of cycle start, date only!
     */
    private Date cycleStartDate;
    private PillData pillData;
    private DoctorDetails doctorDetails;

    /**
     * Both start unset; the alarm step checks only the minute to decide whether to show the
     * default time.
     */
    private int alarmHour = ALARM_NOT_SET;
    private int alarmMinute = ALARM_NOT_SET;

    /**
     * When true, the cycle start step shifts its accepted range and computed start date by one
     * day.
     */
    private boolean todayPillTaken;

    /**
     * @pre the data is collected, pill data isn't null
     * @return the pill count
     * @throws RuntimeException if preconditions are failed
     */
    public int getPillCount() {
        // Checks the field directly, because getPillData() would create an empty PillData and
        // return a count of zero instead of failing.
        if (pillData == null) {
            throw new IllegalStateException("PillData is not set, couldn't calculate "
                + "initial pill count");
        }

        return pillData.pillCount;
    }

    public AppMode getAppMode() {
        return appMode;
    }

    public void setAppMode(AppMode appMode) {
        this.appMode = appMode;
    }

    public CycleType getCycleStage() {
        return cycleStage;
    }

    public void setCycleStage(CycleType cycleStage) {
        this.cycleStage = cycleStage;
    }

    public DoctorDetails getDoctorDetails() {
        return doctorDetails;
    }

    public void setDoctorDetails(DoctorDetails doctorDetails) {
        this.doctorDetails = doctorDetails;
    }

    public Theme getTheme() {
        return theme;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    /**
     * Setter for cycle start date. This is where user entered he is mentruating or taking a pill.
     * This is the first day of a cycle.
     * 
     * @param cycleStartDate date of day of cycle start
     */
    public void setCycleStartDate(Date cycleStartDate) {
        this.cycleStartDate = cycleStartDate;
    }

    /**
     * Returns date of the cycle start date. Please read {@link #setCycleStartDate(Date)} doc.
     * 
     * @return the date
     * @see {@link #setCycleStartDate(Date)}
     */
    public Date getCycleStartDate() {
        return cycleStartDate;
    }

    public PillData getPillData() {
        // Created on first access, so callers can fill fields in place; afterwards this never
        // returns null unless null is set explicitly.
        if (pillData == null) {
            pillData = new PillData();
        }
        return pillData;
    }

    public void setPillData(PillData pillData) {
        this.pillData = pillData;
    }

    public int getAlarmHour() {
        return alarmHour;
    }

    public void setAlarmHour(int alarmHour) {
        this.alarmHour = alarmHour;
    }

    public int getAlarmMinute() {
        return alarmMinute;
    }

    public void setAlarmMinute(int alarmMinute) {
        this.alarmMinute = alarmMinute;
    }

    public boolean isTodayPillTaken() {
        return todayPillTaken;
    }

    public void setTodayPillTaken(boolean todayPillTaken) {
        this.todayPillTaken = todayPillTaken;
    }

    @Override
    public String toJson() {
        return JsonSerializableUtil.toJson(this);
    }

}
