package com.ixravo.tabi.backup;

import android.content.Context;

import com.ixravo.tabi.backup.model.Backup;
import com.google.gson.Gson;
import com.google.inject.Inject;

import de.akquinet.android.androlog.Log;

import java.io.Reader;
import java.io.Writer;

/**
 * Serializes the {@link Backup} object into JSON and writes it to a
 * {@link Writer}, and reads it back from a {@link Reader}.
 */
public class BackupSerializer {

	/**
	 * One Gson instance serves both directions, so JSON keys follow the model classes' field
	 * names. Renaming a field breaks reading older backups.
	 */
	private Gson gson = new Gson();

	@Inject
	public BackupSerializer(Context context) {

	}

	public void writeBackup(Backup backup, Writer writer) {
		Log.d("Serializing backup");
		gson.toJson(backup, writer);
	}

	/**
	 * Gson returns null for empty input. RestoreService rejects that result during validation.
	 */
	public Backup readBackup(Reader reader) {
		Log.d("Deserializing backup");
		return gson.fromJson(reader, Backup.class);
	}

}
