/*
 * Shows a bundled HTML help page in a WebView inside a dialog-styled activity, optionally jumping
 * to a named anchor. createLaunchIntent stores the anchor name as an extra, and onCreate builds
 * the asset URL from the language prefix and the coupon mode suffix, appends the anchor and loads
 * it. When an anchor is given, a one-shot WebViewClient reloads the page once after it first
 * finishes so the anchor is reached, then puts a plain client back. Back steps through WebView
 * history before closing the activity.
 */
package com.ixravo.tabi.help;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixravo.tabi.common.DialogActivityBase;
import com.ixravo.tabi.coupon.CouponMode;
import com.google.inject.Inject;
import com.renvavel.mipi.R;

public class HelpActivity extends DialogActivityBase {

    @Inject
    private CouponMode couponMode;

    /**
     * The enum's toString is its constant name, so HelpAnchor.examination makes the URL end in
     * #examination.
     */
    public static Intent createLaunchIntent(Context context, HelpAnchor helpAnchor) {
        Intent intent = new Intent(context, HelpActivity.class);
        intent.putExtra(EXTRA_HELP_ANCHOR, helpAnchor.toString());
        return intent;
    }

    private static final String EXTRA_HELP_ANCHOR = "extra_helpAnchor";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.help_activity);
        initDialogTitleBar();
        setBackButtonVisibility(View.VISIBLE);

        setupWidgets();

        Intent intent = getIntent();
        String url = getHelpUrl();
        if (intent.hasExtra(EXTRA_HELP_ANCHOR)) {
            String anchorExtra = intent.getStringExtra(EXTRA_HELP_ANCHOR);
            // Only the fragment is added; the page path stays the same with or without an anchor.
            url = url + '#' + anchorExtra;

            webView.setWebViewClient(new WebViewClient() {

                // Without this flag every finished load would trigger another reload, and the page
                // would never stop loading.
                private boolean anchorReloadPending = true;

                @Override
                public void onPageFinished(WebView view, String url) {
                    // The first load that finishes with a fragment reloads the same URL; the next
                    // finish takes the else branch.
                    if (url.contains("#") && anchorReloadPending) {
                        webView.loadUrl(url);
                        anchorReloadPending = false;
                    }
                    else {
                        // Replacing the client ends the anchor handling, so later link navigation
                        // loads normally.
                        webView.setWebViewClient(new WebViewClient());
                    }
                };
            });
        }
        webView.loadUrl(url);
    }

    private String getHelpUrl() {
        String prefix = getString(R.string.lang_prefix);
        String paidSuffix = couponMode.getPaidSuffix();
        return String.format("file:///android_asset/%s-splash%s.html", prefix, paidSuffix);
    }

    private void setupWidgets() {
        webView = (WebView) findViewById(R.id.helpActivity_webView);
    }

    @Override
    public void onBackPressed() {
        // Pages opened by links inside the help are left one at a time before the activity itself
        // closes.
        if (webView.canGoBack()) {
            webView.goBack();
        }
        else {
            super.onBackPressed();
        }
    }

}
