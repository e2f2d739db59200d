package com.ixravo.tabi.backup.model;

import java.util.Date;

/**
 * When a backup was made and by which app version.
 */
public class BackupMeta {

	private Date created;

	private int versionCode;

	public BackupMeta(int versionCode) {
		this.created = new Date();
		this.versionCode = versionCode;
	}

	/**
	 * @return the created
	 */
	public Date getCreated() {
		return created;
	}

	/**
	 * @return the versionCode
	 */
	public int getVersionCode() {
		return versionCode;
	}

}
