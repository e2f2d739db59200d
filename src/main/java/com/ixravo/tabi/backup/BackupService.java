package com.ixravo.tabi.backup;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.ixravo.tabi.backup.model.Backup;
import com.ixravo.tabi.database.DatabaseHelper;
import com.ixravo.tabi.util.Utils;
import com.google.inject.Inject;

import de.akquinet.android.androlog.Log;

import java.io.IOException;

/**
 * Builds a Backup from settings and database and hands it to the injected BackupWriter.
 * setDatabaseHelper must be called before createBackup.
 */
public class BackupService {

    private Context context;
    private BackupWriter backupWriter;
    private BackupSettings backupSettings;
    private BackupDatabase backupDatabase;

    private DatabaseHelper databaseHelper;

    @Inject
    public BackupService(Context context, BackupWriter backupWriter,
            BackupSettings backupSettings, BackupDatabase backupDatabase) {
        this.context = context;
        this.backupWriter = backupWriter;
        this.backupSettings = backupSettings;
        this.backupDatabase = backupDatabase;
    }

    /**
     * The same helper goes to BackupDatabase, which queries the tables with it.
     */
    public void setDatabaseHelper(DatabaseHelper helper) {
        this.databaseHelper = helper;
        backupDatabase.setDatabaseHelper(helper);
    }

    /**
     * Creates a backup from the existing application settings and database.
     * The result will be saved by the configured backup writer.
     * 
     * @return the URI of the created backup file
     * @throws BackupException
     *             when backup fails
     */
    public Uri createBackup() throws IOException {
        Log.d("Creating backup");
        if (databaseHelper == null) {
            throw new IllegalStateException("Database helper is not set");
        }
        Backup backup = createBackupModel();

        return backupWriter.writeBackup(backup);
    }

    /**
     * Creates the backup model used to seriealize the data into data storage.
     * 
     * @return the backup model
     * @throws BackupException
     *             when the settings or the database cannot be backed up
     */
    private Backup createBackupModel() {
        Log.d("Creating backup model");

        // get version
        PackageInfo packageInfo = Utils.getPackageInfo(this.context);
        // The app's version code is stored in the backup. RestoreService rejects a backup whose
        // version code is 0.
        Backup backup = new Backup(packageInfo.versionCode);

        try {
            backupSettings.toBackup(backup);
            backupDatabase.toBackup(backup);
        } catch (Exception e) {
            throw new BackupException("Unable to perform backup: " + e.getMessage(), e);
        }

        return backup;
    }

    /**
     * Deletes every stored backup.
     */
    public void deleteBackup() {
        // Removes every file in the writer's backup directory, not only older ones.
        backupWriter.deleteBackup();
    }

}
