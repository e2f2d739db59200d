/*
 * Serializes a backup to a file named after its creation time inside a backups folder, then
 * returns a content URI for it through FileProvider. Subclasses change only where the folder lives
 * and how the URI is built; naming, writing and deletion are shared. deleteBackup removes every
 * file in that folder and then the folder itself.
 */
package com.ixravo.tabi.backup;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.ixravo.tabi.backup.model.Backup;
import com.google.inject.Inject;

import de.akquinet.android.androlog.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BackupWriterInternal implements BackupWriter {

    private static final String FILE_PROVIDER_AUTHORITY = "com.ixravo.tabi.fileprovider";
    private static final String BACKUP_FILE_PATH = "/backups/";
    private static final String BACKUP_FILE_PREFIX = "mipi-";
    /**
     * Fills in six date digits (yyMMdd) and four time digits (HHmm), so a backup created at 09:05
     * gets "0905" as its second part. Two backups made within the same minute get the same name,
     * and the second overwrites the first.
     */
    private static final String BACKUP_FILE_TEMPLATE = BACKUP_FILE_PREFIX + "%s-%s.backup";
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyMMdd");
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HHmm");

    private Context context;
    private BackupSerializer serializer;

    @Inject
    public BackupWriterInternal(Context context, BackupSerializer serializer) {
        this.context = context;
        this.serializer = serializer;
    }

    @Override
    public Uri writeBackup(Backup backup) throws IOException {
        Log.d("Writing backup backup model.");
        Date created = backup.getCreated();
        File backupFile = getBackupFile(created);
        writeBackupToFile(backup, backupFile);
        Log.d("Backup write successfull: " + backupFile);

        return getUriForFile(backupFile);
    }

    /**
     * The writer is closed in finally, so the file handle is released even when serialization
     * throws; a partly written file is then left in place.
     */
    private void writeBackupToFile(Backup backup, File backupFile) throws IOException {
        FileWriter fileWriter = new FileWriter(backupFile);
        try {
            serializer.writeBackup(backup, fileWriter);
        } finally {
            fileWriter.close();
        }
    }

    protected Uri getUriForFile(File backupFile) {
        // FileProvider throws IllegalArgumentException for a file outside the paths configured for
        // this authority, so the authority and the backup folder must match the provider setup.
        return FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, backupFile);
    }

    private File getBackupFile(Date created) {
        File root = getBackupRootDir();
        File backupDir = new File(root, BACKUP_FILE_PATH);
        if (!backupDir.exists()) {
            backupDir.mkdirs();
        }
        String fileName = String.format(BACKUP_FILE_TEMPLATE, DATE_FORMAT.format(created),
                TIME_FORMAT.format(created));
        return new File(backupDir, fileName);
    }

    @Override
    public void deleteBackup() {
        Log.d("Deleting backups");
        File root = getBackupRootDir();
        File backupDir = new File(root, BACKUP_FILE_PATH);
        if (backupDir.exists()) {
            File[] backups = backupDir.listFiles();
            for (File backup : backups) {
                Log.d("Deleting old backup: " + backup);
                backup.delete();
            }
            Log.d("Deleting backup dir");
            backupDir.delete();
        }
    }

    protected File getBackupRootDir() {
        return context.getFilesDir();
    }

}
