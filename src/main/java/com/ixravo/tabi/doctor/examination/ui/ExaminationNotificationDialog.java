/*
 * Shows the reminder for one examination notification, opened with the notification id as an
 * extra. onCreate rejects a missing id, calls FeedbackService, then loads the notification row and
 * its examination to fill an HTML message. Closing by the OK button or by the title bar's close
 * button deletes the notification row, so it drops out of the missed and today queries.
 */
package com.ixravo.tabi.doctor.examination.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixravo.tabi.common.DialogActivityBase;
import com.ixravo.tabi.doctor.examination.model.Examination;
import com.ixravo.tabi.doctor.examination.model.ExaminationNotification;
import com.ixravo.tabi.doctor.examination.receiver.ExaminationNotificationReceiver;
import com.ixravo.tabi.event.notification.feedback.FeedbackService;
import com.ixravo.tabi.util.Utils;
import com.renvavel.mipi.R;

import de.akquinet.android.androlog.Log;

import java.sql.SQLException;

public class ExaminationNotificationDialog extends DialogActivityBase {

	private TextView messageView;
	private int notificationId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.init(this);
		Intent intent = getIntent();
		notificationId = intent
				.getIntExtra(ExaminationNotificationReceiver.EXTRA_NOTIFICATION_ID,
						ExaminationNotificationReceiver.ILLEGAL_NOTIFICATION_ID);
		// Throws before any layout is set, so a missing id shows no dialog.
		if (ExaminationNotificationReceiver.ILLEGAL_NOTIFICATION_ID == notificationId) {
			throw new IllegalStateException("Invalid notification id");
		}

		new FeedbackService(this).showNotification();

		setContentView(R.layout.examination_notification);
		initDialogTitleBar();
		setupViews();
		loadData();
	}

	private void setupViews() {
		messageView = (TextView) findViewById(R.id.examinationNotification_message);

		Button okButton = (Button) findViewById(R.id.examinationNotification_okButton);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOkButtonClick(v);
			}
		});
	}

	private void loadData() {
		Examination examination;
		try {
			// Two lookups are needed: the notification supplies the examination id, and that id
			// loads the examination whose date, address and note fill the message.
			ExaminationNotification notification = getDatabaseHelper().getExaminationNotificationDao().queryForId(
					notificationId);
			int examinationId = notification.getExaminationId();
			examination = getDatabaseHelper().getExaminationDao().queryForId(examinationId);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}

		String date = Utils.formatDate_MonthDayAndTime(examination.getDate()).toString();
		// user-entered text is escaped so it is shown literally inside the HTML template
		String address = examination.getAddress() == null ? "" : TextUtils.htmlEncode(examination.getAddress());
		String note = examination.getNote() == null ? "" : TextUtils.htmlEncode(examination.getNote());
		// Template arguments in order: date, address, note. A missing address or note is left
		// blank.
		String text = String.format(getString(R.string.examinationNotificationDialog_messageTemplate), date,
				address, note);

		messageView.setText(Html.fromHtml(text));
	}

	private void onOkButtonClick(View v) {
		// The row is deleted before finishing, so the reminder is removed only once the user
		// acknowledges it.
		onDialogClose();
		finish();
	}

	@Override
	protected void onCloseButtonClick(View v) {
		// The base handler runs first, then the row is deleted, so both close paths have the same
		// database effect.
		super.onCloseButtonClick(v);
		onDialogClose();
	}

	private void onDialogClose() {
		Log.d(String.format("Deleting notification [id=%d]", notificationId));
		try {
			// Deletes only this notification; other reminders for the same examination remain.
			getDatabaseHelper().getExaminationNotificationDao().deleteById(notificationId);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
}
