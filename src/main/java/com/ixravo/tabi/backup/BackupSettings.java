/*
 * Copies the user's settings into a SettingsBackup and back again. toBackup reads each value from
 * Settings and turns DateMidnight values into Date so they can be serialized. fromBackup writes
 * the values back, marks the wizard finished and turns each Date into a DateMidnight again.
 * Optional values are written only when present: the first start date, the two last handled dates
 * and, on restore, the doctor details. Any that are missing keep whatever Settings already holds.
 */
package com.ixravo.tabi.backup;

import android.content.Context;

import com.ixravo.tabi.backup.model.Backup;
import com.ixravo.tabi.backup.model.SettingsBackup;
import com.ixravo.tabi.doctor.model.DoctorDetails;
import com.ixravo.tabi.settings.Settings;
import com.google.inject.Inject;

import de.akquinet.android.androlog.Log;

import java.util.Date;

import org.joda.time.DateMidnight;

public class BackupSettings {

    /**
     * Shared application settings, read on backup and overwritten on restore.
     */
    private Settings settings;

    @Inject
    public BackupSettings(Context context, Settings settings) {
        this.settings = settings;
    }

    /**
     * Converts the application settings into an object structure so it can be
     * converted into JSON.
     * 
     * @param backup
     *            the backup where the converted objects must be stored
     */
    public void toBackup(Backup backup) {
        Log.d("Backing up settings");

        // settings
        SettingsBackup sb = new SettingsBackup();
        sb.setAlarmHour(settings.getAlarmHour());
        sb.setAlarmMinute(settings.getAlarmMinute());
        sb.setAppMode(settings.getAppMode());
        sb.setDoctorDetails(settings.getDoctorDetails());
        sb.setPillCount(settings.getPillCount());
        sb.setPillDays(settings.getPillDays());
        sb.setPillOffDays(settings.getPillOffDays());
        sb.setWizardDataBackup(settings.getWizardDataBackup());
        sb.setWizardTodayPillTaken(settings.isWizardTodayPillTaken());

        // The first start date is stored only while first start mode is on; fromBackup uses its
        // presence to turn that mode back on.
        if (settings.isFirstStartModeEnabled()) {
            sb.setFirstStartDate(settings.getFirstStartDate().toDate());
        }

        DateMidnight eventHandlerLastHandledDate = settings.getEventHandler_LastHandledDate();
        if (eventHandlerLastHandledDate != null) {
            sb.setEventHandlerLastHandledDate(eventHandlerLastHandledDate.toDate());
        }
        DateMidnight mensesLastHandledDate = settings.getMenses_lastHandledDate();
        if (mensesLastHandledDate != null) {
            sb.setMensesLastHandledDate(mensesLastHandledDate.toDate());
        }

        backup.setSettingsBackup(sb);
    }

    /**
     * Restore the settings from an existing backup object.
     * 
     * @param backup
     *            the backup containing the settings data that should be
     *            restored.
     */
    public void fromBackup(Backup backup) {
        Log.d("Restoring settings");
        SettingsBackup sb = backup.getSettingsBackup();
        if (sb == null) {
            throw new IllegalStateException("Settings is null in backup");
        }

        // Set unconditionally, because the backup holds no wizard-finished value of its own.
        settings.setWizardFinished(true);

        // settings
        settings.setAlarmHour(sb.getAlarmHour());
        settings.setAlarmMinute(sb.getAlarmMinute());
        settings.setAppMode(sb.getAppMode());
        settings.setPillCount(sb.getPillCount());
        settings.setPillDays(sb.getPillDays());
        settings.setPillOffDays(sb.getPillOffDays());
        
        settings.setWizardDataBackup(sb.getWizardDataBackup());
        settings.setWizardTodayPillTaken(sb.isWizardTodayPillTaken());

        DoctorDetails doctorDetails = sb.getDoctorDetails();
        // toBackup copies the doctor details even when they are null, but here a null leaves the
        // current details untouched.
        if (doctorDetails != null) {
            settings.setDoctorDetails(doctorDetails);
        }
        if (sb.getFirstStartDate() != null) {
            // new DateMidnight(Date) moves the stored instant to the start of its day in the
            // default time zone. A restore on a device set to another zone can therefore land on a
            // different day.
            settings.enableFirstStartMode(new DateMidnight(sb.getFirstStartDate()));
        }
        Date eventHandlerLastHandledDate = sb.getEventHandlerLastHandledDate();
        if (eventHandlerLastHandledDate != null) {
            settings.setEventHandler_LastHandledDate(new DateMidnight(eventHandlerLastHandledDate));
        }
        Date mensesLastHandledDate = sb.getMensesLastHandledDate();
        if (mensesLastHandledDate != null) {
            settings.setMenses_lastHandledDate(new DateMidnight(mensesLastHandledDate));
        }
    }

}
