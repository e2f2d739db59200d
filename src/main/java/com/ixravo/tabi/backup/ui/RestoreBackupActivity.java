/*
 * Restores app data from a backup whose Uri arrives as the launching intent's data. After
 * RestoreService receives the activity's database helper, LoadTask parses the backup in the
 * background and shows its creation date. The confirm button can only start RestoreTask after
 * LoadTask ends, because both buttons stay disabled until then. On success the restore refreshes
 * app widgets and runs the event handlers. A failure in either task shows a toast and closes the
 * activity.
 */
package com.ixravo.tabi.backup.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixravo.tabi.appwidget.TabiWidgetProvider;
import com.ixravo.tabi.backup.RestoreService;
import com.ixravo.tabi.backup.model.BackupMeta;
import com.ixravo.tabi.common.DialogActivityBase;
import com.ixravo.tabi.common.TabiToast;
import com.ixravo.tabi.event.EventHandlerRunner;
import com.ixravo.tabi.util.Utils;
import com.google.inject.Inject;
import com.renvavel.mipi.R;

import de.akquinet.android.androlog.Log;

import java.util.Date;

import roboguice.util.RoboAsyncTask;

public class RestoreBackupActivity extends DialogActivityBase {

	@Inject
	private RestoreService restoreService;

	private Button positiveButton;
	private Button negativeButton;
	private TextView infoPanel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		restoreService.setDatabaseHelper(getDatabaseHelper());

		Uri dataUri = getIntent().getData();
		// Without data there is nothing to parse. The layout is not inflated on this path, so no
		// view code may run here.
		if (null == dataUri) {
			Log.e("Invalid call, intent data expected.");
			finish();
		} else {
			setContentView(R.layout.restore_backup);
			initDialogTitleBar();
			setupViews();
			parseBackup(dataUri);
		}
	}

	private void parseBackup(Uri dataUri) {
		new LoadTask(this, dataUri).execute();
	}

	private void setupViews() {
		positiveButton = (Button) findViewById(R.id.restoreBackup_positiveButton);
		negativeButton = (Button) findViewById(R.id.restoreBackup_negativeButton);
		infoPanel = (TextView) findViewById(R.id.restoreBackup_infoPanel);
		// Buttons start disabled, so neither can be pressed before LoadTask has parsed the backup;
		// onPreExecute repeats this.
		setBusyState(true);
	}

	private void setBusyState(boolean busy) {
		/*
		 * Only enable if it's not busy.
		 */
		positiveButton.setEnabled(!busy);
		negativeButton.setEnabled(!busy);
	}

	private void onBackupParsed(BackupMeta backupMeta) {
		String infoTemplate = getString(R.string.restoreBackup_infoPanel_template);

		Date created = backupMeta.getCreated();
		String backupDate = Utils.formatDate_MonthDayAndTime(created)
				.toString();
		// String.format fills the template's format specifier with the date text, so the resource
		// is expected to take this single string argument.
		infoPanel.setText(String.format(infoTemplate, backupDate));
	}

	/**
	 * Handle positive button click.
	 * 
	 * @param v
	 */
	public void onPositiveClick(View v) {
		restoreBackup();
	}

	private void restoreBackup() {
		new RestoreTask(this).execute();
	}

	/**
	 * Handle negative button click.
	 * 
	 * @param v
	 */
	public void onNegativeClick(View v) {
		finish();
	}

	public void onRestoreSuccess() {
		// finish only marks the activity to close, so the widget refresh, event handlers and toast
		// below still run in this call.
		finish();
		/*
		 * Update app widgets.
		 */
		TabiWidgetProvider.updateAppWidgets(this);

		/*
		 * Run the event handlers.
		 */
		new EventHandlerRunner(this).run();

		TabiToast.makeText(this, R.string.restoreBackup_restoreSuccess,
				Toast.LENGTH_LONG).show();
	}

	class LoadTask extends RoboAsyncTask<BackupMeta> {

		private Uri dataUri;

		protected LoadTask(Context context, Uri dataUri) {
			super(context);
			this.dataUri = dataUri;
		}

		@Override
		protected void onPreExecute() throws Exception {
			super.onPreExecute();
			setBusyState(true);
		}

		@Override
		public BackupMeta call() throws Exception {
			return restoreService.parseBackup(dataUri);
		}

		@Override
		protected void onFinally() throws RuntimeException {
			super.onFinally();
			// Runs after onSuccess and after onException alike.
			setBusyState(false);
		}

		@Override
		protected void onException(Exception e) throws RuntimeException {
			super.onException(e);
			TabiToast.makeText(context, R.string.restorePassword_unableToParse,
					Toast.LENGTH_LONG).show();
			finish();
		}

		@Override
		protected void onSuccess(BackupMeta result) throws Exception {
			super.onSuccess(result);
			onBackupParsed(result);
		}

	}

	class RestoreTask extends RoboAsyncTask<Void> {
		protected RestoreTask(Context context) {
			super(context);
		}

		@Override
		protected void onPreExecute() throws Exception {
			super.onPreExecute();
			setBusyState(true);
		}

		@Override
		public Void call() throws Exception {
			// Keeps the restore work off the UI thread; null is the only value the Void result
			// type allows.
			restoreService.restoreBackup();
			return null;
		}

		@Override
		protected void onException(Exception e) throws RuntimeException {
			super.onException(e);
			TabiToast.makeText(context,
					R.string.restorePassword_unableToRestore, Toast.LENGTH_LONG)
					.show();
			// RestoreTask has no onFinally, so after success or failure the buttons stay disabled;
			// both paths close the activity.
			finish();
		}

		@Override
		protected void onSuccess(Void result) throws Exception {
			super.onSuccess(result);
			onRestoreSuccess();
		}
	}

}
