/*
 * Writes backups to a backups folder on external storage instead of app-private storage. It hands
 * out a plain file URI rather than a FileProvider content URI.
 */
package com.ixravo.tabi.backup;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.google.inject.Inject;

import java.io.File;

public class BackupWriterExternal extends BackupWriterInternal {

	@Inject
	public BackupWriterExternal(Context context, BackupSerializer serializer) {
		super(context, serializer);
	}

	@Override
	protected Uri getUriForFile(File backupFile) {
		return Uri.fromFile(backupFile);
	}

	@Override
	protected File getBackupRootDir() {
		return Environment.getExternalStorageDirectory();
	}
}
