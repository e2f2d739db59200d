/*
 * Shows the outcome of an activation attempt, built from three required intent extras: the coupon
 * code, the email and the server's return code. onCreate parses the extras before inflating the
 * layout, so a missing one fails with IllegalArgumentException before any view is built. A
 * negative return code selects error mode, which shows the error details and a retry button. Zero
 * or a positive code marks the app activated through CouponMode. The errorMode flag then decides
 * what the negative and close buttons do: after success they open the wizard, in error mode they
 * just close.
 */
package com.ixravo.tabi.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixravo.tabi.common.DialogActivityBase;
import com.ixravo.tabi.wizard.WizardActivity;
import com.google.inject.Inject;
import com.renvavel.mipi.R;

import de.akquinet.android.androlog.Log;

public class ActivationResultActivity extends DialogActivityBase {

    /**
     * Negative so that an unknown failure falls into error mode, where it is shown with the
     * invalid-coupon text and "(-9876)" appended.
     */
    static final int UNKNOWN_ERROR_RETURN_CODE = -9876;

    private TextView resultLabel;

    private TextView errorCodeLabel;

    private TextView errorDescription;

    private Button positiveButton;

    private Button negativeButton;

    private String emailExtra;

    private String couponCodeExtra;

    private int returnCodeExtra;

    private boolean errorMode;

    private static final String EXTRA_EMAIL = "extra_email";

    private static final String EXTRA_COUPON_CODE = "extra_couponCode";

    private static final String EXTRA_RETURN_CODE = "extra_returnCode";

    @Inject
    private CouponMode couponMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.init(this);

        parseAndStoreExtraArgs();

        setContentView(R.layout.activation_result);

        initDialogTitleBar();

        setupViews();

        // Success and failure are told apart only by sign: -9 gives error mode, 0 gives success.
        setErrorMode(returnCodeExtra < 0);
    }

    private void parseAndStoreExtraArgs() {
        Intent intent = getIntent();

        if (!intent.hasExtra(EXTRA_EMAIL)) {
            throw new IllegalArgumentException("Missing argument: " + EXTRA_EMAIL);
        }

        emailExtra = intent.getStringExtra(EXTRA_EMAIL);

        if (!intent.hasExtra(EXTRA_COUPON_CODE)) {
            throw new IllegalArgumentException("Missing argument: " + EXTRA_COUPON_CODE);
        }

        couponCodeExtra = intent.getStringExtra(EXTRA_COUPON_CODE);

        if (!intent.hasExtra(EXTRA_RETURN_CODE)) {
            throw new IllegalArgumentException("Missing argument: " + EXTRA_RETURN_CODE);
        }

        // hasExtra was checked above, so this default applies only when the stored extra is not an
        // int.
        returnCodeExtra = intent.getIntExtra(EXTRA_RETURN_CODE, UNKNOWN_ERROR_RETURN_CODE);
    }

    private void setupViews() {
        resultLabel = (TextView) findViewById(R.id.activation_resultLabel);
        errorCodeLabel = (TextView) findViewById(R.id.activation_errorCode);

        TextView couponCodeLabel = (TextView) findViewById(R.id.activation_couponCodeLabel);
        TextView emailLabel = (TextView) findViewById(R.id.activation_emailLabel);
        errorDescription = (TextView) findViewById(R.id.activation_errorDescription);

        negativeButton = (Button) findViewById(R.id.activation_negativeButton);
        positiveButton = (Button) findViewById(R.id.activation_positiveButton);

        String couponCodeTemplate = getString(R.string.activation_couponCodeTemplate);
        couponCodeLabel.setText(String.format(couponCodeTemplate, couponCodeExtra));

        String emailLabelTemplate = getString(R.string.activation_emailLabelTemplate);
        emailLabel.setText(String.format(emailLabelTemplate, emailExtra));
    }

    private void setErrorMode(boolean errorMode) {
        this.errorMode = errorMode;

        errorDescription.setVisibility(errorMode ? View.VISIBLE : View.GONE);
        // Turns the email address in the description into a tappable link; this runs in both
        // modes.
        Linkify.addLinks(errorDescription, Linkify.EMAIL_ADDRESSES);

        errorCodeLabel.setVisibility(errorMode ? View.VISIBLE : View.GONE);
        positiveButton.setVisibility(errorMode ? View.VISIBLE : View.GONE);

        if (errorMode) {
            onActivationFailed();
        } else {
            onActivationSuccess();
        }
    }

    private void onActivationFailed() {
        resultLabel.setText(R.string.activation_failed);
        resultLabel.setTextColor(getResources().getColor(R.color.dialog_error_text_color));

        String errorDescriptionText = String.format(getString(R.string.activation_errorDescription), "support@app-contact.example");
        errorDescription.setText(errorDescriptionText);

        String errorMessage = getErrorMessage();
        errorCodeLabel.setText(errorMessage);

        negativeButton.setText(R.string.cancel);
    }

    private String getErrorMessage() {
        String string;
        // Only -9 has its own message; every other code, including UNKNOWN_ERROR_RETURN_CODE, gets
        // the invalid-coupon text. The numeric code is always appended, as in "<already-used text>
        // (-9)".
        if (returnCodeExtra == -9) {
            string = getString(R.string.activation_alreadyUsedCouponCode);
        } else {
            string = getString(R.string.activation_invalidCouponCode);
        }
        return string + " (" + returnCodeExtra + ")";
    }

    private void onActivationSuccess() {
        resultLabel.setText(R.string.activation_successful);
        negativeButton.setText(R.string.close);

        // Activation is recorded here, when the success screen is set up, not by
        // ActivationActivity.
        couponMode.setActivated();
    }

    public void onNegativeClick(View v) {
        // After success the wizard is started; in both modes this screen then closes.
        if (!errorMode) {
            startWizard();
        }

        finish();
    }

    private void startWizard() {
        finish();
        startActivity(new Intent(this, WizardActivity.class));
    }

    @Override
    protected void onCloseButtonClick(View v) {
        // In error mode the close button keeps the base dialog behavior; after success it leads
        // into the wizard, like the negative button.
        if (!errorMode) {
            startWizard();
        } else {
            super.onCloseButtonClick(v);
        }
    }

    public void onPositiveClick(View v) {
        // Retry reopens a fresh ActivationActivity; the previous input is not passed along.
        finish();
        startActivity(new Intent(this, ActivationActivity.class));
    }

    /**
     * Builds the three extras that parseAndStoreExtraArgs requires; ActivationActivity launches
     * this screen through it.
     */
    public static Intent getLaunchIntent(Context context, String couponCode, String email, int returnCode) {
        Intent intent = new Intent(context, ActivationResultActivity.class);
        intent.putExtra(EXTRA_COUPON_CODE, couponCode);
        intent.putExtra(EXTRA_EMAIL, email);
        intent.putExtra(EXTRA_RETURN_CODE, returnCode);

        return intent;
    }
}
