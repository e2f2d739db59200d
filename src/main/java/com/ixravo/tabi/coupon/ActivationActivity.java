/*
 * Collects an email address and a coupon code in a dialog, and enables the activate button only
 * once both pass simple checks; a click then starts an ActivationTask over the network. The two
 * TextWatchers set emailValid and couponValid, then call onFieldValidated, which derives the
 * button's enabled state from both flags. The task reports back through the Callback methods:
 * start and finish toggle the loading state. A result or an unexpected exception both end by
 * finishing this screen and opening ActivationResultActivity with the entered values and a return
 * code. Side buttons open the store listing for the paid package or, while the promotion runs, an
 * email request for a coupon.
 */
package com.ixravo.tabi.coupon;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixravo.tabi.common.AbstractTextWatcer;
import com.ixravo.tabi.common.DialogActivityBase;
import com.ixravo.tabi.common.TabiToast;
import com.google.inject.Inject;
import com.renvavel.mipi.R;

import de.akquinet.android.androlog.Log;

public class ActivationActivity extends DialogActivityBase implements ActivationTask.Callback {

    @Inject
    private NetworkConnection networkConnection;

    @Inject
    private CouponPromo couponPromo;

    /**
     * Set by emailValidator; together with couponValid it decides whether activation may be
     * pressed.
     */
    private boolean emailValid;

    private boolean couponValid;

    private EditText emailEditor;

    private EditText couponEditor;

    private Button cancelButton;

    private Button activateButton;

    private ProgressBar progressBar;

    private View promoPanel;

    private Button requestCouponButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.init(this);

        setContentView(R.layout.activation);

        initDialogTitleBar();

        setupViews();
    }

    private void setupViews() {
        emailEditor = (EditText) findViewById(R.id.activation_emailEditor);
        emailEditor.addTextChangedListener(emailValidator);

        couponEditor = (EditText) findViewById(R.id.activation_couponCodeEditor);
        couponEditor.addTextChangedListener(couponValidator);

        cancelButton = (Button) findViewById(R.id.activation_negativeButton);
        activateButton = (Button) findViewById(R.id.activation_positiveButton);
        progressBar = (ProgressBar) findViewById(R.id.activation_progress);

        Button buyFullVersionButton = (Button) findViewById(R.id.activation_buyFullVersion);
        buyFullVersionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBuyFullVersionClick();
            }
        });

        promoPanel = findViewById(R.id.activation_promoPanel);
        requestCouponButton = (Button) findViewById(R.id.activation_requestCoupon);
        requestCouponButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRequestCouponButtonClick();
            }
        });

        // The promo panel and its button are shown only while CouponPromo reports the promotion
        // active; this is evaluated once at setup.
        handlePromoVisibility();

        setLoading(false);

        // setLoading(false) enables the activate button, so it is disabled again here until both
        // validators accept their fields.
        activateButton.setEnabled(false);
    }

    private void handlePromoVisibility() {
        boolean visible = couponPromo.isPromoActive();
        promoPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        requestCouponButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void onRequestCouponButtonClick() {
        // The promotion is checked again at click time, so a click after it has ended does
        // nothing.
        if (couponPromo.isPromoActive()) {
            couponPromo.requestCouponCode();
        }
    }

    private void onBuyFullVersionClick() {
        // Tries the market: URI first; if no app handles it, ActivityNotFoundException falls back
        // to the web listing of the same package.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.renvavel.mipi.paid")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=com.renvavel.mipi.paid")));
        }
    }

    private void onFieldValidated() {
        activateButton.setEnabled(emailValid && couponValid);
    }

    /**
     * Public with a single View parameter, the signature Android uses for click handlers declared
     * in a layout.
     */
    public void onNegativeClick(View v) {
        finish();
    }

    public void onPositiveClick(View v) {
        // Activation needs the network; without a connection only a long toast is shown and
        // nothing is sent.
        if (networkConnection.isConnected()) {
            activate();
        } else {
            TabiToast.makeText(this, R.string.activation_connectionUnavailable, Toast.LENGTH_LONG).show();
        }
    }

    private void activate() {
        String couponCode = getEditedCouponCode();
        String email = getEditedEmail();

        new ActivationTask(this, this, couponCode, email).execute();
    }

    private String getEditedEmail() {
        return emailEditor.getText().toString();
    }

    private String getEditedCouponCode() {
        return couponEditor.getText().toString();
    }

    private void setLoading(boolean loading) {
        // Disables both inputs and both buttons while the task runs, so the fields cannot change
        // and no second task can be started.
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        emailEditor.setEnabled(!loading);
        couponEditor.setEnabled(!loading);
        activateButton.setEnabled(!loading);
        cancelButton.setEnabled(!loading);
    }

    @Override
    public void handleActivationResult(ActivationResult result) {
        // The server's return code is passed on unchanged; ActivationResultActivity treats
        // negative values as failure.
        int returnCode = result.getReturnCode();
        launchActivationResultAndTerminate(returnCode);
    }

    @Override
    public void handleUnknownActivationError(Exception e) {
        // Any exception from the request or parsing is reported as the fixed
        // UNKNOWN_ERROR_RETURN_CODE, which is negative and so shows the error screen.
        launchActivationResultAndTerminate(ActivationResultActivity.UNKNOWN_ERROR_RETURN_CODE);
    }

    private void launchActivationResultAndTerminate(int returnCode) {
        finish();
        // The editors are read again so the result screen gets the same coupon code and email it
        // requires as extras.
        String couponCode = getEditedCouponCode();
        String email = getEditedEmail();
        Intent intent = ActivationResultActivity.getLaunchIntent(this, couponCode, email, returnCode);
        startActivity(intent);
    }

    @Override
    public void onActivationStarted() {
        setLoading(true);
    }

    @Override
    public void onActivationFinished() {
        setLoading(false);
    }

    private TextWatcher emailValidator = new AbstractTextWatcer() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String email = s.toString();
            emailValid = email.length() > 5 && email.contains("@");

            onFieldValidated();
        }
    };

    private TextWatcher couponValidator = new AbstractTextWatcer() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String coupon = s.toString();
            // A coupon code needs at least four characters: "ABCD" passes, "ABC" does not.
            couponValid = coupon.length() > 3;

            onFieldValidated();
        }
    };
}
