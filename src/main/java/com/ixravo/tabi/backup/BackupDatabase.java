/*
 * Copies four tables (event logs, event log backups, examinations and examination notifications)
 * between the live database and the DatabaseBackup part of a Backup, in both directions. toBackup
 * reads every row of each table and attaches the lists to the backup. fromBackup takes the lists
 * from a backup, wipes the database and inserts them again table by table. Both methods work
 * through the DatabaseHelper passed to setDatabaseHelper, which must be called first; the backup
 * and restore services forward their own helper to it.
 */
package com.ixravo.tabi.backup;

import com.ixravo.tabi.backup.model.Backup;
import com.ixravo.tabi.backup.model.DatabaseBackup;
import com.ixravo.tabi.database.DatabaseHelper;
import com.ixravo.tabi.doctor.examination.dao.ExaminationDao;
import com.ixravo.tabi.doctor.examination.dao.ExaminationNotificationDao;
import com.ixravo.tabi.doctor.examination.model.Examination;
import com.ixravo.tabi.doctor.examination.model.ExaminationNotification;
import com.ixravo.tabi.event.log.dao.EventLogDao;
import com.ixravo.tabi.event.log.model.EventLog;
import com.ixravo.tabi.event.log.model.EventLogBackup;
import com.j256.ormlite.dao.Dao;

import de.akquinet.android.androlog.Log;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class BackupDatabase {

    /**
     * Source of every DAO used here; it is null until setDatabaseHelper runs, and toBackup refuses
     * to work without it.
     */
    private DatabaseHelper databaseHelper;

    public void setDatabaseHelper(DatabaseHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
    }

    /**
     * Converts the database into an object structure so it can be converted
     * into JSON.
     * 
     * @param backup
     *            the backup where the converted objects must be stored
     */
    public void toBackup(Backup backup) throws SQLException {
        Log.d("Backing up database");

        // Checked before any query so that a missing helper fails with a clear message instead of
        // a NullPointerException on the first DAO call.
        if (databaseHelper == null) {
            throw new IllegalStateException("Database helper is not set");
        }

        // Each queryForAll loads a whole table into memory, so the backup holds complete copies of
        // all four tables in the order the DAOs return them.
        List<EventLog> eventLogs = databaseHelper.getEventLogDao().queryForAll();
        List<EventLogBackup> eventLogBackups = databaseHelper.getEventLogBackupDao()
                .queryForAll();
        List<Examination> examinations = databaseHelper.getExaminationDao().queryForAll();
        List<ExaminationNotification> examinationNotifications = databaseHelper
                .getExaminationNotificationDao().queryForAll();

        DatabaseBackup db = new DatabaseBackup();
        db.setEventLogs(eventLogs);
        db.setEventLogBackups(eventLogBackups);
        db.setExaminations(examinations);
        db.setExaminationNotifications(examinationNotifications);

        // The backup is changed only after all four queries succeed, so an SQLException from any
        // query leaves it without a database part.
        backup.setDatabaseBackup(db);
    }

    /**
     * Restore the database from an existing backup object.
     * 
     * @param backup
     *            the backup containing the database data that should be
     *            restored.
     */
    public void fromBackup(Backup backup) throws Exception {
        Log.d("Restoring database");
        DatabaseBackup db = backup.getDatabaseBackup();
        // A backup without a database part is rejected before anything is deleted, so the current
        // data stays intact.
        if (db == null) {
            throw new IllegalStateException("Database part is null in backup");
        }
        Log.d("Resetting database");
        // Clearing first means the inserts below start from empty tables. From here on, a failure
        // in one step leaves the tables handled after it empty.
        databaseHelper.resetDatabase();

        // add event logs
        final List<EventLog> eventLogs = db.getEventLogs();
        final EventLogDao eventLogDao = databaseHelper.getEventLogDao();
        // callBatchTasks runs the whole loop as one ORMLite batch, so the rows of a table are
        // inserted together rather than as separate statements.
        eventLogDao.callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // An empty list inserts nothing, and the table stays empty after the reset.
                for (EventLog eventLog : eventLogs) {
                    eventLogDao.create(eventLog);
                }
                return null;
            }
        });

        // add event log backups
        final List<EventLogBackup> eventLogBackups = db.getEventLogBackups();
        final Dao<EventLogBackup, Integer> eventLogBackupDao = databaseHelper
                .getEventLogBackupDao();
        eventLogDao.callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                for (EventLogBackup eventLogBackup : eventLogBackups) {
                    eventLogBackupDao.create(eventLogBackup);
                }
                return null;
            }
        });

        // add examinations
        final List<Examination> examinations = db.getExaminations();
        final ExaminationDao examinationDao = databaseHelper.getExaminationDao();
        examinationDao.callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                for (Examination examination : examinations) {
                    examinationDao.create(examination);
                }
                return null;
            }
        });

        // add examination notifications
        final List<ExaminationNotification> examinationNotifications = db
                .getExaminationNotifications();
        final ExaminationNotificationDao examinationNotificationDao = databaseHelper
                .getExaminationNotificationDao();
        examinationNotificationDao.callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                for (ExaminationNotification notification : examinationNotifications) {
                    examinationNotificationDao.create(notification);
                }
                return null;
            }
        });
    }

}
