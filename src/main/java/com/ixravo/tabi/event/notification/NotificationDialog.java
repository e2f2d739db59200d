/*
 * Builds a reminder dialog that shows over other apps and the lock screen, wires its buttons to a
 * NotificationDialogListener, and offers a picker for choosing a delay. Construction inflates the
 * layout, hooks every button to a protected or private click handler, and starts the
 * FeedbackService notification; dismiss() removes that notification again. Each click handler
 * forwards to the listener only if one has been set. When shown, the dialog registers a weak
 * reference to itself in TabiApplication, and onStop() clears it, so the application only tracks a
 * live dialog.
 */
package com.ixravo.tabi.event.notification;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixravo.tabi.TabiApplication;
import com.ixravo.tabi.event.notification.feedback.FeedbackService;
import com.ixravo.tabi.event.notification.listener.NotificationDialogListener;
import com.renvavel.mipi.R;

import java.lang.ref.WeakReference;

public class NotificationDialog extends Dialog {

	private ImageButton closeButton;
	private TextView header;
	private TextView message;
	private TextView warningMessage;
	private TextView warningCounter;
	private Button delayButton;
	/**
	 * Protected so subclasses such as TripleClickNotificationDialog can rewrite the labels
	 * directly.
	 */
	protected Button positiveButton;
	protected Button positiveButton2;
	protected Button negativeButton;

	private View warningWrapper;
	protected NotificationDialogListener listener;

	/**
	 * Supplies the minimum delay for the close button and the parallel entry and value arrays for
	 * the delay picker.
	 */
	private DelayProvider delayProvider;
	private FeedbackService feedbackService;
	/**
	 * Holds the open delay picker so dismiss() can close it with this dialog; it is null when no
	 * picker is open.
	 */
	private Dialog delayDialog;

	public NotificationDialog(Context context, DelayProvider delayProvider) {
		super(context, R.style.TabiTheme_Dialog);
		this.delayProvider = delayProvider;
		// Each dialog owns its own FeedbackService; its showNotification() in init() is paired
		// with removeNotification() in dismiss().
		this.feedbackService = new FeedbackService(context);
		init();
	}

	private void init() {
		// A system alert window type lets the dialog appear without an activity in front, for
		// example when it is raised from a background event.
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		// These flags wake the device, keep the screen on and place the dialog above the keyguard,
		// so the reminder is visible on a locked phone.
		getWindow()
				.addFlags(
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
								| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
								| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
								| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		setContentView(R.layout.notification_dialog);
		setupWidgets();
		// Back still cancels, but a touch outside does not, so a stray tap cannot close the
		// reminder.
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		// The feedback starts when the dialog is built, not when it is shown, so a dialog that is
		// never shown still starts it.
		feedbackService.showNotification();
		//when the dialog is shown
		setOnShowListener(new OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				//register this dialog in the application as the displayed one
				onNotificationDialogShow();	
			}
		});
		
	}
	
	/**
	 * Clearing the reference here keeps TabiApplication from handing out a dialog that is already
	 * closed.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		//when the notification dialog is stopped (closed)
		//clear the displayed dialog reference in the application
		//so we can't reference a dead object
		TabiApplication.getInstance().setDisplayedNotificationDialog(null);
	}
	
	private void onNotificationDialogShow() {
		//set the weak reference notifications dialog pointer in the application to this dialog
		TabiApplication.getInstance().setDisplayedNotificationDialog(new WeakReference<NotificationDialog>(this));
	}
	
	@Override
	public void setTitle(CharSequence title) {
		header.setText(title);
	}
	
	@Override
	public void setTitle(int titleId) {
		header.setText(titleId);
	}
	
	
	/**
	 * Closing is reported as a delay of the provider's minimum length, not as a negative answer,
	 * so the reminder comes back later.
	 */
	private void onCloseButtonClick(View v) {
		int delayInSeconds = this.delayProvider.getMinimumDelay();
		if (this.listener != null) {
			listener.onDelay(this, delayInSeconds);
		}
	}

	private void setupWidgets() {
		this.header = (TextView) findViewById(R.id.header);
		this.message = (TextView) findViewById(R.id.notificationDialog_message);
		
		this.closeButton = (ImageButton) findViewById(R.id.button_close);
		this.closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onCloseButtonClick(v);
			}
		});
		
		this.delayButton = (Button) findViewById(R.id.notificationDialog_delayButton);
		this.delayButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onDelayButtonClicked();
			}
		});
		// Delay, second positive, negative and warning views start hidden; callers turn them on
		// through the set...Visibility methods.
		this.delayButton.setVisibility(View.GONE);
		this.positiveButton = (Button) findViewById(R.id.notificationDialog_positiveButton);
		// This goes through the overridable String setter, so a subclass override already runs
		// while this constructor is still working.
		setPositiveButtonText(R.string.notification_dialog_default_positive_button_text);
		this.positiveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onPositiveButtonClicked();
			}
		});
		this.positiveButton2 = (Button) findViewById(R.id.notificationDialog_positiveButton2);
		
		this.positiveButton2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onPositiveButton2Clicked();
			}
		});
		this.positiveButton2.setVisibility(View.GONE);
		
		this.negativeButton = (Button) findViewById(R.id.notificationDialog_negativeButton);
		this.negativeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onNegativeButtonClicked();
			}
		});
		this.negativeButton.setVisibility(View.GONE);

		final ImageButton noteButton = (ImageButton) findViewById(R.id.notificationDialog_noteButton);
		noteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onNoteButtonClick(v);
			}

		});
		this.warningMessage = (TextView) findViewById(R.id.notificationDialog_warningMessage);
		this.warningCounter = (TextView) findViewById(R.id.notificationDialog_warningPillCount);
		this.warningWrapper = findViewById(R.id.notificationDialog_warningWrapper);
		this.warningWrapper.setVisibility(View.GONE);
	}

	/**
	 * Removes the feedback notification first and closes any open delay picker, so neither
	 * outlives this dialog.
	 */
	@Override
	public void dismiss() {
		feedbackService.removeNotification();
		if (this.delayDialog != null) {
			delayDialog.dismiss();
		}
		super.dismiss();
	}

	private void onNoteButtonClick(View v) {
		if (this.listener != null) {
			this.listener.onNoteRequested(this);
		}

	}

	public void setWarningVisibility(int visibility) {
		this.warningWrapper.setVisibility(visibility);

	}

	public void setWarningMessage(String message) {
		this.warningMessage.setText(message);
	}

	public void setWarningCounter(String text) {
		this.warningCounter.setText(text);
	}

	public void setWarningCounterVisiblility(int visibility) {
		this.warningCounter.setVisibility(visibility);
	}

	public void setDelayButtonVisibility(int visibility) {
		this.delayButton.setVisibility(visibility);

	}

	protected void onNegativeButtonClicked() {
		if (this.listener != null) {
			this.listener.onNegative(this);
		}

	}

	protected void onPositiveButton2Clicked() {
		if (this.listener != null) {
			this.listener.onPositive2(this);
		}

	}

	public void setPositiveButton2Visibility(int visible) {
		this.positiveButton2.setVisibility(visible);

	}

	public void setPositiveButton2Text(int textResourceId) {
		setPositiveButton2Text(getContext().getString(textResourceId));

	}

	public void setPositiveButton2Text(String text) {
		this.positiveButton2.setText(text);
	}

	public void setNegativeButtonVisibility(int visibility) {
		this.negativeButton.setVisibility(visibility);

	}

	public void setNegativeButtonText(String string) {
		this.negativeButton.setText(string);

	}

	public void setMessage(String string) {
		this.message.setText(string);

	}

	public void setMessage(int resourceId) {
		this.message.setText(getContext().getString(resourceId));

	}

	public void setPositiveButtonText(String string) {
		this.positiveButton.setText(string);

	}

	public void setPositiveButtonText(int resourceId) {
		setPositiveButtonText(getContext().getString(resourceId));

	}

	public void setNegativeButtonText(int resourceId) {
		setNegativeButtonText(getContext().getString(resourceId));

	}

	protected void onPositiveButtonClicked() {
		if (this.listener != null) {
			this.listener.onPositive(this);
		}

	}

	/**
	 * A new picker is built on every click and kept in delayDialog, so dismiss() can close the one
	 * that is currently open.
	 */
	protected void onDelayButtonClicked() {
		Dialog dialog = createDelayDialog();
		this.delayDialog = dialog;
		// It gets the same system alert type as this dialog so it can appear on top of it outside
		// an activity.
		dialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}

	private Dialog createDelayDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(R.string.delay_button_text);
		builder.setItems(this.delayProvider.getDelayEntries(),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int item) {
						onDelayDialogItemSelected(dialog, item);

					}
				});
		return builder.create();
	}

	/**
	 * The picked index into getDelayEntries() is used directly as an index into getDelayValues(),
	 * so both arrays must be in the same order.
	 */
	protected void onDelayDialogItemSelected(DialogInterface dialog, int item) {
		int delayInSeconds = this.delayProvider.getDelayValues()[item];
		// The reference is cleared before the picker closes, so a later dismiss() of this dialog
		// does not try to close it again.
		this.delayDialog = null;
		dialog.dismiss();
		if (this.listener != null) {
			this.listener.onDelay(this, delayInSeconds);
		}

	}

	public NotificationDialogListener getListener() {
		return listener;
	}

	public void setNotificationDialogListener(
			NotificationDialogListener listener) {
		this.listener = listener;
	}

}
