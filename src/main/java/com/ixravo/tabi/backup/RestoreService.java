/*
 * Restores the app from a backup file in two calls. parseBackup reads JSON from a content URI,
 * checks that the required parts are present and keeps the result. restoreBackup then applies that
 * stored backup, settings first and database second. setDatabaseHelper must run before
 * restoreBackup, and parseBackup must have succeeded at least once; otherwise restoreBackup throws
 * IllegalStateException.
 */
package com.ixravo.tabi.backup;

import android.content.Context;
import android.net.Uri;

import com.ixravo.tabi.backup.model.Backup;
import com.ixravo.tabi.backup.model.BackupMeta;
import com.ixravo.tabi.database.DatabaseHelper;
import com.google.inject.Inject;

import de.akquinet.android.androlog.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.commons.io.IOUtils;

public class RestoreService {

	private Context context;
	private BackupSerializer serializer;
	private BackupSettings backupSettings;
	private BackupDatabase backupDatabase;

	private DatabaseHelper databaseHelper;

	/**
	 * Last backup that passed validation; a failed parse leaves the earlier value in place.
	 */
	private Backup parsedBackup;

	@Inject
	public RestoreService(Context context, BackupSerializer serializer,
			BackupSettings backupSettings, BackupDatabase backupDatabase) {
		this.context = context;
		this.serializer = serializer;
		this.backupSettings = backupSettings;
		this.backupDatabase = backupDatabase;
	}

	public void setDatabaseHelper(DatabaseHelper databaseHelper) {
		this.databaseHelper = databaseHelper;
		backupDatabase.setDatabaseHelper(databaseHelper);
	}

	/**
	 * Parses a backup file and returns the backup information which can be
	 * provided to the user.
	 * 
	 * @param dataUri
	 *            the URI of the backup to parse
	 * @return information about the parsed backup
	 * @throws RestoreException
	 *             when the backup cannot be read or is invalid
	 */
	public BackupMeta parseBackup(Uri dataUri) {
		Log.d("Parsing received backup");
		InputStream is = null;
		Reader reader = null;
		Backup result;
		try {
			is = context.getContentResolver().openInputStream(dataUri);
			reader = new BufferedReader(new InputStreamReader(is));
			result = serializer.readBackup(reader);
		} catch (Exception e) {
			throw new RestoreException("Unable to parse backup"
					+ e.getMessage(), e);
		} finally {
			// closeQuietly skips nulls and swallows close errors, so a stream that never opened
			// does not hide the original exception.
			IOUtils.closeQuietly(is);
			IOUtils.closeQuietly(reader);
		}
		validateBackup(result);
		// provide convinient meta information for the caller
		this.parsedBackup = result;
		return result;
	}

	private void validateBackup(Backup result) {
		Log.d("Validating backup");
		// The checks stop at the first missing part and name it in the exception message; a
		// version code of 0 counts as missing.
		if (result == null) {
			throw new RestoreException("Parsed backup is null");
		} else if (result.getCreated() == null) {
			throw new RestoreException("Parsed backup created date is null");
		} else if (result.getVersionCode() == 0) {
			throw new RestoreException("Parsed backup version info is missing");
		} else if (result.getSettingsBackup() == null) {
			throw new RestoreException("Settings backup is missing");
		} else if (result.getDatabaseBackup() == null) {
			throw new RestoreException("Database backup is missing");
		}
	}

	public void restoreBackup() {
		if (databaseHelper == null) {
			throw new IllegalStateException("Database helper is null");
		}
		if (parsedBackup == null) {
			throw new IllegalStateException(
					"Backup must be parsed before restore");
		}
		Log.d("Restoring backup");
		try {
			// Settings are applied before the database is reset. If the database part then fails,
			// the settings have already changed when RestoreException is thrown.
			backupSettings.fromBackup(parsedBackup);
			backupDatabase.fromBackup(parsedBackup);
		} catch (Exception e) {
			throw new RestoreException("Restore failed: " + e.getMessage(), e);
		}
	}

}
