/*
 * Lets the user build a backup once the setup wizard is finished, hand it to a share chooser, and
 * delete it when that chooser returns. onCreate checks Settings and passes the activity's database
 * helper to BackupService. The share button then starts CreateBackupTask, whose background call
 * produces a Uri that goes into ShareBackup's intent. The result of that intent deletes the backup
 * and closes the activity.
 */
package com.ixravo.tabi.backup.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixravo.tabi.backup.BackupService;
import com.ixravo.tabi.backup.ShareBackup;
import com.ixravo.tabi.common.DialogActivityBase;
import com.ixravo.tabi.common.TabiToast;
import com.ixravo.tabi.settings.Settings;
import com.google.inject.Inject;
import com.renvavel.mipi.R;

import roboguice.util.RoboAsyncTask;

/**
 * Activity to create a backup file and provide sharing it.
 */
public class CreateBackupActivity extends DialogActivityBase {

	@Inject
	private BackupService backupService;

	@Inject
	private Settings settings;

	/**
	 * Request code matched in onActivityResult; only a result carrying it deletes the backup file
	 * and finishes.
	 */
	private static final int REQUEST_SHARE_BACKUP = 1000;

	private Button shareButton;
	private ProgressBar progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the wizard is not finished the layout is never set, so setupViews is skipped and
		// the view fields stay null.
		if (!checkPrerequisitesAndShowError()) {
			finish();
		} else {
			// Gives the service the helper owned by DialogActivityBase before the share button can
			// start a task.
			backupService.setDatabaseHelper(getDatabaseHelper());

			setContentView(R.layout.create_backup);
			initDialogTitleBar();
			setupViews();
		}
	}

	private void setupViews() {
		shareButton = (Button) findViewById(R.id.createBackup_shareButton);
		progress = (ProgressBar) findViewById(R.id.createBackup_progress);

		// Starts idle. The progress bar is INVISIBLE rather than GONE, so it keeps its layout
		// space, and the button is enabled.
		setBusyState(false);
	}

	private boolean checkPrerequisitesAndShowError() {
		boolean ok = settings.isWizardFinished();
		if (!ok) {
			TabiToast.makeText(this, R.string.createBackup_prerequisitesError,
					Toast.LENGTH_LONG).show();
		}
		return ok;
	}

	/**
	 * Do the actual backup.
	 * 
	 * @param v
	 */
	public void onShareClick(View v) {
		new CreateBackupTask(this).execute();
	}

	private void setBusyState(boolean busy) {
		progress.setVisibility(busy ? View.VISIBLE : View.INVISIBLE);
		shareButton.setEnabled(!busy);
	}

	private void onBackupCreated(Uri backupUri) {
		Intent share = ShareBackup.createShareIntent(this, backupUri);
		startActivityForResult(share, REQUEST_SHARE_BACKUP);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// resultCode is not checked, so a cancelled share also deletes the backup.
		if (REQUEST_SHARE_BACKUP == requestCode) {
			backupService.deleteBackup();
			finish();
		}
	}

	/**
	 * RoboAsyncTask runs call() on a background thread and the other callbacks on the UI thread.
	 * onFinally runs after either onSuccess or onException, so the button is re-enabled in both
	 * cases.
	 */
	class CreateBackupTask extends RoboAsyncTask<Uri> {

		protected CreateBackupTask(Context context) {
			super(context);
		}

		@Override
		protected void onPreExecute() throws Exception {
			super.onPreExecute();
			setBusyState(true);
		}

		@Override
		public Uri call() throws Exception {
			return backupService.createBackup();
		}

		@Override
		protected void onFinally() throws RuntimeException {
			super.onFinally();
			setBusyState(false);
		}

		@Override
		protected void onSuccess(Uri backupUri) throws Exception {
			super.onSuccess(backupUri);
			onBackupCreated(backupUri);
		}

		@Override
		protected void onException(Exception e) throws RuntimeException {
			super.onException(e);
			TabiToast.makeText(context, R.string.createBackup_unexpectedError,
					Toast.LENGTH_LONG).show();
		}

	}

}
