package com.ixravo.tabi.backup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixravo.tabi.util.Utils;
import com.renvavel.mipi.R;

import java.util.Date;

/**
 * Static helpers only; the private constructor prevents instantiation.
 */
public final class ShareBackup {

	private ShareBackup() {

	}

	/**
	 * Creates an intent for sending the provided backup to other applications
	 * chosen by the user.
	 * 
	 * @param context
	 *            the context used to resolve the texts
	 * @param backupUri
	 *            the URI of the backup to share
	 * @return the chooser intent
	 */
	public static Intent createShareIntent(Context context, Uri backupUri) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		// The subject carries the time of sharing, not the backup's creation time.
		String subject = String.format(
				context.getString(R.string.shareBackup_subjectTemplate),
				Utils.YEAR_MONTH_DAY_TIME_FORMAT.format(new Date()));
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		sendIntent.putExtra(Intent.EXTRA_TEXT,
				context.getString(R.string.shareBackup_message));
		// A generic binary type, so apps accepting any attachment are offered, even though the
		// content is JSON.
		sendIntent.setType("application/octet-stream");
		sendIntent.putExtra(Intent.EXTRA_STREAM, backupUri);
		// Wrapped in a chooser so the user picks the target app each time.
		Intent chooser = Intent.createChooser(sendIntent,
				context.getString(R.string.shareBackup_chooserTitle));
		return chooser;
	}

}
