/*
 * Shows a summary of the collected wizard answers before finishing: reminder time, pill days,
 * pill-free days, pill count, pill name and a sentence about the current cycle stage. Nothing is
 * stored here; the next button only moves on to the end step, where the data is saved.
 */
package com.ixravo.tabi.wizard.steps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixravo.tabi.util.Utils;
import com.ixravo.tabi.wizard.WizardBaseFragment;
import com.ixravo.tabi.wizard.model.CycleType;
import com.ixravo.tabi.wizard.model.WizardData;
import com.renvavel.mipi.R;

import org.joda.time.DateMidnight;
import org.joda.time.Days;

public class WizardConfirmFragment extends WizardBaseFragment {

    private WizardData wizardData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The wizard data is read once when the fragment is created, which in the fragment
        // lifecycle happens before onCreateView uses it.
        wizardData = getWizardContainerActivity().getWizardData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle(R.string.wizard_confirmStep_windowTitle);

        View view = inflater.inflate(R.layout.wizard_confirm, container, false);

        Button nextButton = (Button) view.findViewById(R.id.wizard_confirm_nextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onPositiveButtonClick(v);
            }
        });

        int hour = wizardData.getAlarmHour();
        int min = wizardData.getAlarmMinute();
        // Pads both parts to two digits, so hour 7 and minute 5 show as 07:05.
        String timeTemplate = "%02d:%02d";
        TextView textView = (TextView) view.findViewById(R.id.wizard_confirm_notifTime);
        textView.setText(String.format(
                timeTemplate,
                hour,
                min));

        // pill data
        
        int pillDays = wizardData.getPillData().pillDays;
        textView = (TextView) view.findViewById(R.id.wizard_confirm_pillDays);
        textView.setText(String.valueOf(pillDays));
        
        int noPillDays = wizardData.getPillData().noPillDays;
        textView = (TextView) view.findViewById(R.id.wizard_confirm_noPillDays);
        textView.setText(String.valueOf(noPillDays));
        
        int pillCount = wizardData.getPillData().pillCount;
        textView = (TextView) view.findViewById(R.id.wizard_confirm_pillCount);
        textView.setText(String.valueOf(pillCount));
        
        // Any stage other than pill is described with the pill-free text.
        String stageText = (CycleType.PILL == wizardData.getCycleStage()) 
        		? getString(R.string.wizard_confirmStep_template_pillTaking) 
        				: getString(R.string.wizard_confirmStep_template_noPillTaking);
        
        String startDateText = Utils.formatDate_MonthAndDay(wizardData.getCycleStartDate());
        int wizardCycleDays = calculateCycleDays();
        String template = getString(R.string.wizard_confirm_template);
        textView = (TextView) view.findViewById(R.id.wizard_confirm_status);
        // The template receives the stage text, the formatted start date and the day count, in
        // that order.
        textView.setText(String.format(template, stageText, startDateText, wizardCycleDays));

        String pillName = wizardData.getPillData().name;
        textView = (TextView) view.findViewById(R.id.wizard_confirm_pillName);
        textView.setText(pillName);
        
        return view;
    }

    /**
     * Counts whole days from the cycle start date's midnight to today's midnight and adds one when
     * today's pill was already taken; a start three days ago with today's pill taken gives 4.
     */
    private int calculateCycleDays() {
        int cycleDays = Days.daysBetween(new DateMidnight(wizardData.getCycleStartDate()), new DateMidnight()).getDays();
        if (wizardData.isTodayPillTaken()) {
            cycleDays++;
        }
        return cycleDays;
    }

    private void onPositiveButtonClick(View v) {
        getWizardContainerActivity().setNextFragment(getFragmentManager(), new WizardEndFragment());

    }

}
