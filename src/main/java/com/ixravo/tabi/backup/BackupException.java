package com.ixravo.tabi.backup;

/**
 * Unchecked, so createBackup can throw it without declaring it.
 */
public class BackupException extends RuntimeException {

	public BackupException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
