/*
 * Two-button message dialog that passes each button press to a DialogCallback and then dismisses
 * itself. The constructor inflates the layout and wires both buttons through setupViews, so the
 * text and visibility setters work right after construction. A caller that cares about only one
 * button can extend AbstractDialogCallback, whose methods do nothing.
 */
package com.ixravo.tabi.common;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.renvavel.mipi.R;

public class TabiMessageDialog extends TabiDialogBase {
	private Button negativeButton;
	private Button positiveButton;
	private DialogCallback callback;

	public TabiMessageDialog(Context context, DialogCallback callback) {
		super(context);

		this.callback = callback;

		setContentView(R.layout.tabi_dialog);
		setupViews();
	}

	protected void setupViews() {
		super.setupViews();

		positiveButton = (Button) findViewById(R.id.positiveButton);
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPositiveButtonClick(v);
			}
		});

		negativeButton = (Button) findViewById(R.id.negativeButton);
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNegativeButtonClick(v);
			}
		});
	}

	private void onNegativeButtonClick(View v) {
		// The callback runs before dismiss, so it still sees the dialog open; the cast holds
		// because only the button listeners call this.
		callback.onNegativeButtonClick(this, (Button) v);
		dismiss();
	}

	private void onPositiveButtonClick(View v) {
		callback.onPositiveButtonClick(this, (Button) v);
		dismiss();
	}

	public void setPositiveButtonText(int textResourceId) {
		setPositiveButtonText(getContext().getString(textResourceId));
	}

	public void setPositiveButtonText(String string) {
		positiveButton.setText(string);
	}

	public void setNegativeButtonText(int textResourceId) {
		setNegativeButtonText(getContext().getString(textResourceId));
	}

	public void setNegativeButtonText(String string) {
		negativeButton.setText(string);
	}

	/**
	 * Takes a View visibility constant such as View.GONE, unlike setCloseButtonVisibility in the
	 * base, which takes a boolean.
	 */
	public void setNegativeButtonVisibility(int visibility) {
		negativeButton.setVisibility(visibility);
	}

	public interface DialogCallback {
		public void onPositiveButtonClick(TabiMessageDialog dialog, Button positiveButton);

		public void onNegativeButtonClick(TabiMessageDialog dialog, Button negativeButton);
	}

	/**
	 * Both methods are empty, so a subclass overrides only the button it handles.
	 */
	public static class AbstractDialogCallback implements DialogCallback {
		@Override
		public void onPositiveButtonClick(TabiMessageDialog dialog, Button positiveButton) {
		}

		@Override
		public void onNegativeButtonClick(TabiMessageDialog dialog, Button negativeButton) {
		}
	}
}
