package com.ixravo.tabi.backup.model;

/**
 * Full backup: the metadata inherited from BackupMeta plus a settings part and a database part.
 * Both parts stay null until their setters are called.
 */
public class Backup extends BackupMeta {

	private SettingsBackup settingsBackup;

	private DatabaseBackup databaseBackup;

	public Backup(int appVersion) {
		super(appVersion);
	}

	/**
	 * @param settingsBackup
	 *            the settingsBackup to set
	 */
	public void setSettingsBackup(SettingsBackup settingsBackup) {
		this.settingsBackup = settingsBackup;
	}

	/**
	 * @return the settingsBackup
	 */
	public SettingsBackup getSettingsBackup() {
		return settingsBackup;
	}

	/**
	 * @return the databaseBackup
	 */
	public DatabaseBackup getDatabaseBackup() {
		return databaseBackup;
	}

	/**
	 * @param databaseBackup
	 *            the databaseBackup to set
	 */
	public void setDatabaseBackup(DatabaseBackup databaseBackup) {
		this.databaseBackup = databaseBackup;
	}

}
