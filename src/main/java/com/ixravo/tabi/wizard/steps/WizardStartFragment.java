/*
 * Shows the wizard's first step: a local HTML splash page in a WebView and a button that moves on
 * to PillSetup1Fragment. The page file name is built from a language prefix string and the coupon
 * mode's paid suffix. Links tapped in the page are intercepted: mailto links open an email app,
 * http/https links open a browser, and any other scheme stays in the WebView.
 */
package com.ixravo.tabi.wizard.steps;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.ixravo.tabi.common.TabiToast;
import com.ixravo.tabi.coupon.CouponMode;
import com.ixravo.tabi.util.Utils;
import com.ixravo.tabi.wizard.WizardBaseFragment;
import com.google.inject.Inject;
import com.renvavel.mipi.R;

public class WizardStartFragment extends WizardBaseFragment {

	@Inject
	private CouponMode couponMode;

	private Button nextButton;
	private WebView webView;

	/**
	 * Only mailto and http(s) URLs count as handled, and each handled one also reloads the splash
	 * page.
	 */
	private WebViewClient webClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean result = false;
			if (url.startsWith("mailto:")) {
				result = handleMail(url);
			} else if (url.startsWith("http://") || url.startsWith("https://")) {
				result = handleWeb(url);
			}
			if (result) {
				// reload
				view.reload();
			}
			// true means the URL was handled here instead of in the WebView
			return result;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getActivity().setTitle(R.string.wizard_greetingStep_title);

		View view = inflater.inflate(R.layout.wizard_greeting_step, container, false);

		nextButton = (Button) view.findViewById(R.id.wizard_greetingStep_nextButton);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNextButtonClick(v);
			}
		});

		webView = (WebView) view.findViewById(R.id.wizard_greetingStep_webView);
		webView.setWebViewClient(webClient);
		webView.loadUrl(getSplashUrl());

		return view;
	}

	private String getSplashUrl() {
		String prefix = getString(R.string.lang_prefix);
		String paidSuffix = couponMode.getPaidSuffix();
		return String.format("file:///android_asset/%s-splash%s.html", prefix, paidSuffix);
	}

	private void onNextButtonClick(View v) {
		// Hands the next step to the wizard's container activity, which swaps it in with this
		// fragment's manager.
		getWizardContainerActivity().setNextFragment(getFragmentManager(), new PillSetup1Fragment());
	}

	protected boolean handleMail(String url) {
		// MailTo splits the URL into recipient, subject, body and cc for the email intent.
		MailTo mailTo = MailTo.parse(url);
		Intent intent = Utils.newEmailIntent(getActivity(), mailTo.getTo(), mailTo.getSubject(), mailTo.getBody(), mailTo.getCc());
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// If no app accepts the intent, a long toast is shown instead, and the link still
			// counts as handled.
			TabiToast.makeText(getActivity(), R.string.no_installed_email_clients_found, Toast.LENGTH_LONG).show();
		}
		return true;
	}

	protected boolean handleWeb(String url) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(browserIntent);
		return true;
	}

}
