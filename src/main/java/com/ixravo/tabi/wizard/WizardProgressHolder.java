/*
 * Tracks the wizard's current step number and step total, and renders them into a header text and
 * a progress bar. Every change to either count goes through updateProgress, which redraws both
 * views and then tells the one registered listener. The step index survives recreation through
 * saveInstanceState and the constructor's bundle; the total does not and restarts at
 * MAX_STEPS_COUNT.
 */
package com.ixravo.tabi.wizard;

import android.os.Bundle;
import android.text.Html;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvavel.mipi.R;

public class WizardProgressHolder {

    public interface OnProgressChangedListener {
        public void onProgressChanged(WizardProgressHolder holder, int stepIndex);
    }

    private static final String STATE_STEP_INDEX = "state_stepIndex";

    private static final int DEFAULT_STEP_INDEX = 1;
    public static final int MAX_STEPS_COUNT = 11;

    private TextView progressHeader;
    private ProgressBar progressBar;

    /**
     * Starts at 1, so a fresh wizard reads as step 1 of 11.
     */
    private int stepIndex = DEFAULT_STEP_INDEX;
    private int maxSteps = MAX_STEPS_COUNT;

    private OnProgressChangedListener listener;

    public WizardProgressHolder(TextView progressHeader, ProgressBar progressBar, Bundle savedInstanceState) {
        this.progressHeader = progressHeader;
        this.progressBar = progressBar;

        if (savedInstanceState != null) {
            this.stepIndex = savedInstanceState.getInt(STATE_STEP_INDEX, DEFAULT_STEP_INDEX);
        }

        // Runs before any listener can be set, so this first draw notifies no one.
        updateProgress();
    }

    public void decrementCurrentStep() {
        // Stops at 0, one below the starting value; increments are not capped, so the index can
        // move past maxSteps.
        if (stepIndex > 0) {
            stepIndex--;
        }
        updateProgress();
    }

    public void incrementCurrentStep() {
        stepIndex++;
        updateProgress();
    }

    private void updateProgress() {
        String template = progressHeader.getContext().getString(R.string.wizardContainer_progressHeader_text);
        // The template receives the step and then the total, for example 3 and 11, and the result
        // is parsed as HTML.
        progressHeader.setText(Html.fromHtml(String.format(template, stepIndex, maxSteps)));
        progressBar.setMax(maxSteps);
        progressBar.setProgress(stepIndex);
        notifyListener();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onProgressChanged(this, stepIndex);
        }
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public void saveInstanceState(Bundle outState) {
        outState.putInt(STATE_STEP_INDEX, stepIndex);
    }

    public int getCurrentStepIndex() {
        return stepIndex;
    }

    /**
     * Changes the total by one and redraws; the step index stays as it is.
     */
    public void increaseMaxSteps() {
        maxSteps++;
        updateProgress();
    }

    public void decreaseMaxSteps() {
        maxSteps--;
        updateProgress();
    }
}
