/*
 * Wizard step that turns a day count typed by the user into the cycle start date. The accepted
 * range depends on the current stage and on whether today's pill is already taken. The range is
 * computed once, when the view is created, from the wizard data as it stands then. A text watcher
 * enables Next only for a whole number inside that range. On Next the count becomes an offset from
 * today's midnight, which is stored as the cycle start date before the alarm step opens.
 */
package com.ixravo.tabi.wizard.steps;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixravo.tabi.common.AbstractTextWatcer;
import com.ixravo.tabi.util.Utils;
import com.ixravo.tabi.wizard.WizardBaseFragment;
import com.ixravo.tabi.wizard.model.CycleType;
import com.ixravo.tabi.wizard.model.PillData;
import com.ixravo.tabi.wizard.model.WizardData;
import com.renvavel.mipi.R;

import de.akquinet.android.androlog.Log;

import org.joda.time.DateMidnight;

/**
 * Wizard step for entering the cycle start date.
 */
public class CycleStartDateFragment extends WizardBaseFragment {

    private EditText editor;
    private Button nextButton;

    /**
     * Read once in onCreateView; the two limits below are derived from it at the same moment.
     */
    private WizardData wizardData;
    private int upperLimit;
    private int lowerLimit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

        this.wizardData = getWizardContainerActivity().getWizardData();
        upperLimit = calculateUpperLimit();
        lowerLimit = calculateLowerLimit();

        getActivity().setTitle(R.string.wizard_cycleSetup_windowTitle);
        View view = inflater.inflate(R.layout.wizard_pill_setup, container, false);

        setupWidgets(view);
        return view;
    }

    /**
     * The lowest accepted answer is 0 only for a pill stage with today's pill taken; otherwise it
     * is 1.
     */
    private int calculateLowerLimit() {
        int limit;
        if (isPillCycle() && wizardData.isTodayPillTaken()) {
            limit = 0;
        }
        else {
            limit = 1;
        }
        return limit;
    }

    /**
     * For a pill stage the highest answer is pillDays, one less if today's pill is taken; for any
     * other stage it is noPillDays. Example: with pillDays 21 and the pill taken, answers 0 to 20
     * are accepted.
     */
    private int calculateUpperLimit() {
        int limit;

        if (isPillCycle()) {
            limit = wizardData.getPillData().pillDays;
            if (wizardData.isTodayPillTaken()) {
                limit--;
            }
        }
        else {
            limit = wizardData.getPillData().noPillDays;
        }

        return limit;
    }

    private void setupWidgets(View view) {
        TextView title = (TextView) view.findViewById(R.id.wizard_pillSetup_title);
        TextView hint = (TextView) view.findViewById(R.id.wizard_pillSetup_hint);
        if (isPillCycle()) {
            title.setText(R.string.wizard_cycleSetup_pill_title);
            hint.setText(R.string.wizard_cycleSetup_pill_hint);
        }
        else {
            title.setText(R.string.wizard_cycleSetup_menses_title);
            hint.setText(R.string.wizard_cycleSetup_menses_hint);
        }

        // The shared layout's label row is hidden here; only title, hint, editor and button are
        // used.
        view.findViewById(R.id.wizard_pillSetup_label).setVisibility(View.GONE);

        // next button
        nextButton = (Button) view.findViewById(R.id.wizard_pillSetup_nextButton);
        // Stays disabled until the watcher sees a value within the limits.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextButtonClick(v);
            }
        });

        editor = (EditText) view.findViewById(R.id.wizard_pillSetup_editor);
        editor.setInputType(InputType.TYPE_CLASS_NUMBER);
        editor.addTextChangedListener(getEditorWatcher());
    }

    private TextWatcher getEditorWatcher() {
        return new AbstractTextWatcer() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean enable = false;
                try {
                    // Empty text or text that is not a whole number throws NumberFormatException
                    // here, which keeps Next disabled.
                    int no = Integer.parseInt(s.toString());
                    if (no >= lowerLimit && no <= upperLimit) {
                        enable = true;
                    }
                    else {
                        enable = false;
                    }
                }
                catch (NumberFormatException e) {
                    enable = false;
                }

                nextButton.setEnabled(enable);
            }
        };
    }

    /**
     * The date is stored before the keyboard is hidden and this step is replaced.
     */
    protected void onNextButtonClick(View v) {
        storeCycleStartDate();
        Utils.hideKeyboard(getActivity(), editor.getWindowToken());
        getWizardContainerActivity().setNextFragment(getFragmentManager(), new AlarmTimeFragment());
    }

    private void storeCycleStartDate() {

        // Only reachable through Next, which the watcher enables only while the text parses to a
        // value within the limits, so this parse succeeds.
        int answer = Integer.valueOf(editor.getText().toString());

        PillData pillData = wizardData.getPillData();

        int daysPassed;
        if (isPillCycle()) {
            // The offset is the answer minus the stage length, plus one when today's pill is
            // taken. The highest accepted answer always gives 0, which is today. Example: with
            // pillDays 21, no pill taken today and an answer of 5, the offset is -16, so the cycle
            // started 16 days ago.
            daysPassed = answer - pillData.pillDays;
            if (wizardData.isTodayPillTaken()) {
                daysPassed += 1;
            }
        }
        else {
            daysPassed = answer - pillData.noPillDays;
        }

        // Starts from today at midnight, so the stored date carries no time of day, as the cycle
        // start date field requires.
        DateMidnight midnight = new DateMidnight().plusDays(daysPassed);

        Log.d("Cycle start date: " + midnight);
        wizardData.setCycleStartDate(midnight.toDate());
    }

    /**
     * Any stage other than PILL, including a null stage, is handled as the menses/no-pill case.
     */
    private boolean isPillCycle() {
        return wizardData.getCycleStage() == CycleType.PILL;
    }
}
