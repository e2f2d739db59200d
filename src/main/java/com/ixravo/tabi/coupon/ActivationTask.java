/*
 * Sends one activation request in the background and reports to a Callback. call() builds the URL
 * from a device-derived request number, fetches the reply as text and parses it. The other hooks
 * forward start, success, failure and finish to the callback.
 */
package com.ixravo.tabi.coupon;

import android.content.Context;

import com.google.inject.Inject;

import de.akquinet.android.androlog.Log;

import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

import roboguice.util.RoboAsyncTask;

class ActivationTask extends RoboAsyncTask<ActivationResult> {

    /**
     * Fixed value placed after the coupon code in the request data.
     */
    private static final int CODE = 1234567890;

    private Callback callback;

    private String couponCode;

    private String email;

    @Inject
    private RequestCodeFactory requestCodeFactory;

    @Inject
    private ActivationUrl activationUrl;

    @Inject
    private ActivationResultParser resultParser;

    public ActivationTask(Context context, Callback callback, String couponCode, String email) {
        super(context);
        this.callback = callback;
        this.couponCode = couponCode;
        this.email = email;
    }

    @Override
    public ActivationResult call() throws Exception {
        // Runs off the UI thread; any exception here, including one from parsing, reaches
        // onException instead of onSuccess.
        long requestNumber = requestCodeFactory.getRequestCode();
        Log.d("Request number: " + requestNumber);

        String url = activationUrl.formatUrl(requestNumber, couponCode, CODE, email);
        Log.d("Request url: " + url);

        RestTemplate restTemplate = new RestTemplate();

        // Adds a converter so getForObject can return the response body as a String.
        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());

        String result = restTemplate.getForObject(url, String.class);
        Log.d("Received result: " + result);

        return resultParser.parse(result);
    }

    @Override
    protected void onPreExecute() throws Exception {
        callback.onActivationStarted();
    }

    @Override
    protected void onFinally() throws RuntimeException {
        // Runs after onSuccess or onException, so the loading state is cleared after the result
        // screen has already been launched.
        callback.onActivationFinished();
    }

    @Override
    protected void onSuccess(ActivationResult result) throws Exception {
        Log.d("Activation result: " + result);
        callback.handleActivationResult(result);
    }

    @Override
    protected void onException(Exception e) throws RuntimeException {
        Log.e(this, "Activation error: " + e.getMessage(), e);

        callback.handleUnknownActivationError(e);
    }

    /**
     * Implemented by ActivationActivity; the started and finished calls bracket a run, with the
     * result or error handler called between them.
     */
    public interface Callback {
        void handleActivationResult(ActivationResult result);

        void handleUnknownActivationError(Exception e);

        void onActivationStarted();

        void onActivationFinished();
    }
}
