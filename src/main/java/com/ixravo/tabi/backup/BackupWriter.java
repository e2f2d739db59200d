/*
 * Stores a backup and returns a URI to it, or removes stored backups.
 */
package com.ixravo.tabi.backup;

import android.net.Uri;

import com.ixravo.tabi.backup.model.Backup;

import java.io.IOException;

public interface BackupWriter {

    Uri writeBackup(Backup backup) throws IOException;

    void deleteBackup();

}
