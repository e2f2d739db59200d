package com.ixravo.tabi.common;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixravo.tabi.database.DatabaseHelper;
import com.ixravo.tabi.database.util.DatabaseHelperUtil;
import com.ixravo.tabi.event.log.dao.EventLogBusinessLogic;
import com.renvavel.mipi.R;

import de.akquinet.android.androlog.Log;

import roboguice.activity.RoboFragmentActivity;

/**
 * Base activity to enable a dialog feel.
 * 
 * Use {@link #initDialogTitleBar()},
 */
public class DialogActivityBase extends RoboFragmentActivity {

	private DatabaseHelper databaseHelper;
	private TextView header;
	private ImageButton closeButton;
	private ImageButton backButton;

	private boolean dialogInit = false;

	private EventLogBusinessLogic logic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The logger is initialised before anything else in this activity can log.
		Log.init(this);
		/*
		 * Disable title before setting content view.
		 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Each activity takes its own helper reference here and releases it in onDestroy. After
		// that, getDatabaseHelper() returns null.
		databaseHelper = DatabaseHelperUtil.getHelper(this);

		// The business logic is created with the helper, so it cannot be used safely after
		// onDestroy.
		logic = new EventLogBusinessLogic(DialogActivityBase.this,
				databaseHelper);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DatabaseHelperUtil.releaseHelper(this);
		databaseHelper = null;
	}

	protected DatabaseHelper getDatabaseHelper() {
		return databaseHelper;
	}

	protected EventLogBusinessLogic getLogic() {
		return logic;
	}

	/**
	 * Init dialog title bar. Only this method must be called in the derived
	 * classes so custom dialog title could be used.
	 */
	protected void initDialogTitleBar() {
		dialogInit = true;
		header = (TextView) findViewById(R.id.header);
		if (header == null) {
			throw new IllegalStateException(
					"setContentView() must be called before initDialogTitleBar(). layout/window_title.xml must be included in the content layout.");
		}

		header.setText(getTitle());

		// The content layout must also contain button_close and button_back. Otherwise the
		// listener calls below fail.
		closeButton = (ImageButton) findViewById(R.id.button_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCloseButtonClick(v);
			}
		});

		backButton = (ImageButton) findViewById(R.id.button_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackButtonClick(v);
			}
		});

	}

	/**
	 * Guards methods that use the title-bar views, which are null until initDialogTitleBar() runs.
	 */
	protected void checkDialogInitOrThrow() {
		if (!dialogInit) {
			throw new IllegalStateException(
					"initDialogTitleBar() must be called in onCreate()");
		}
	}

	public TextView getHeader() {
		return header;
	}

	protected ImageButton getCloseButton() {
		return closeButton;
	}

	protected ImageButton getBackButton() {
		return backButton;
	}

	@Override
	public void setTitle(CharSequence title) {
		// Calling setTitle before initDialogTitleBar() throws, so subclasses must set their view
		// and title bar first.
		checkDialogInitOrThrow();
		super.setTitle(title);
		header.setText(title);
	}

	/**
	 * Works only after initDialogTitleBar(), because backButton is null before then.
	 */
	protected void setBackButtonVisibility(int visibility) {
		backButton.setVisibility(visibility);
	}

	/**
	 * Called when close button was clicked. By default finishes the activity.
	 * 
	 * @param v
	 */
	protected void onCloseButtonClick(View v) {
		finish();
	}

	/**
	 * Called when back button was clicked. By default calls onBackPressed().
	 * 
	 * @param v
	 */
	protected void onBackButtonClick(View v) {
		onBackPressed();
	}
}
