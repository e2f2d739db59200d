/*
 * Dialog-styled screen that shows a localised about page from the app's assets in a WebView. Its
 * close button forwards to the inherited onCloseButtonClick.
 */
package com.ixravo.tabi.about;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.ixravo.tabi.common.DialogActivityBase;
import com.renvavel.mipi.R;

public class AboutActivity extends DialogActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		initDialogTitleBar();
		setupWidgets();
	}

	private WebView webView;

	private void setupWidgets() {
		Button closeButton = (Button) findViewById(R.id.aboutActivity_closeButton);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCloseButtonClick(v);
			}
		});

		webView = (WebView) findViewById(R.id.aboutActivity_webView);
		webView.loadUrl(getAboutUrl());
	}

	private String getAboutUrl() {
		String prefix = getString(R.string.lang_prefix);
		return String.format("file:///android_asset/%s-about.html", prefix);
	}
}
