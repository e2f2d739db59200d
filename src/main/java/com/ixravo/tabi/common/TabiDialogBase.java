/*
 * Dialog base that drops the platform title bar, paints its own window background and routes title
 * and message text into views of the subclass's layout. A subclass must call setContentView and
 * then setupViews before using any setter here, because header, message and closeButton stay null
 * until setupViews looks them up. The close button only dismisses the dialog.
 */
package com.ixravo.tabi.common;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renvavel.mipi.R;

public abstract class TabiDialogBase extends Dialog {
	private ImageButton closeButton;

	private TextView header;
	private TextView message;

	public TabiDialogBase(Context context) {
		super(context);
		// Runs in the constructor because a window feature must be requested before a subclass
		// sets its content view.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().getDecorView().setBackgroundResource(R.drawable.bg_dialog_window);
	}

	protected void setupViews() {
		header = (TextView) findViewById(R.id.header);
		message = (TextView) findViewById(R.id.textView);

		closeButton = (ImageButton) findViewById(R.id.button_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCloseButtonClick(v);
			}
		});
	}

	public void setCloseButtonVisibility(boolean visible) {
		closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private void onCloseButtonClick(View v) {
		dismiss();
	}

	@Override
	public void setTitle(CharSequence title) {
		header.setText(title);
	}

	@Override
	public void setTitle(int titleId) {
		setTitle(getContext().getString(titleId));
	}

	public void setMessage(String msg) {
		message.setText(msg);
	}

	public void setMessage(Spanned msg) {
		message.setText(msg);
	}

	public void setMessage(int messageId) {
		setMessage(getContext().getString(messageId));
	}
}
