/*
 * Unchecked exception that RestoreService throws when a backup cannot be read, fails validation or
 * cannot be restored.
 */
package com.ixravo.tabi.backup;

public class RestoreException extends RuntimeException {

	public RestoreException(String detailMessage) {
		super(detailMessage);
	}

	public RestoreException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public RestoreException(Throwable throwable) {
		super(throwable);
	}

}
