/*
 * Wizard step for the daily alarm time. It fills a time editor from the shared wizard data, or
 * from the configured default hour and minute when no alarm is stored yet. On Next it writes the
 * edited hour and minute back into the wizard data and moves on to the optional doctor step.
 */
package com.ixravo.tabi.wizard.steps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixravo.tabi.Config;
import com.ixravo.tabi.common.TimeEditor;
import com.ixravo.tabi.util.Utils;
import com.ixravo.tabi.wizard.WizardBaseFragment;
import com.ixravo.tabi.wizard.model.WizardData;
import com.renvavel.mipi.R;

public class AlarmTimeFragment extends WizardBaseFragment {

    private TimeEditor timeEditor;
    private Button nextButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle(R.string.wizard_alarmTime_title);
        View view = inflater.inflate(R.layout.wizard_alarm_time, container, false);

        setupWidgets(view);

        return view;
    }

    private void setupWidgets(View view) {

        this.timeEditor = (TimeEditor) view.findViewById(R.id.wizard_alarmTime_timeEditor);
        loadAlarmTime();

        nextButton = (Button) view.findViewById(R.id.wizard_alarmTime_nextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextButtonClick(v);
            }
        });
    }

    /**
     * Only the minute is tested against ALARM_NOT_SET. Both fields start at -1 and storeTime
     * always writes them together, so here they are either both set or both unset.
     */
    private void loadAlarmTime() {
        WizardData wizardData = getWizardContainerActivity().getWizardData();

        int minute = wizardData.getAlarmMinute();
        int hour = wizardData.getAlarmHour();

        // Focus switching is turned off only while both values are filled in from code. It is
        // turned back on once the hour and minute are set.
        timeEditor.setSwitchFocusOnEdit(false);

        if (minute == WizardData.ALARM_NOT_SET) {
            timeEditor.setCurrentHour(Config.getDefaultHour());
            timeEditor.setCurrentMinute(Config.getDefaultMinute());
        }
        else {
            timeEditor.setCurrentHour(hour);
            timeEditor.setCurrentMinute(minute);
        }
        timeEditor.setSwitchFocusOnEdit(true);
    }

    /**
     * The time is stored before this step is replaced, because storeTime reads straight from this
     * step's editor.
     */
    protected void onNextButtonClick(View v) {
        Utils.hideKeyboard(getActivity(), timeEditor.getWindowToken());
        storeTime();
        getWizardContainerActivity().setNextFragment(getFragmentManager(),
            new DoctorOptionalFragment());
    }

    /**
     * The editor values are copied as they are; no range check is made here.
     */
    private void storeTime() {
        int hour = timeEditor.getCurrentHour();
        int min = timeEditor.getCurrentMinute();
        WizardData wizardData = getWizardContainerActivity().getWizardData();
        wizardData.setAlarmHour(hour);
        wizardData.setAlarmMinute(min);
    }

}
