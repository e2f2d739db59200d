package com.ixravo.tabi.wizard.steps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixravo.tabi.wizard.OptionBaseFragment;
import com.ixravo.tabi.wizard.model.CycleType;
import com.renvavel.mipi.R;

/**
 * Asks whether the user is currently in the pill-taking or the menses stage. Only the pill branch
 * adds a step.
 */
public class SetupCycleFragment extends OptionBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        getActivity().setTitle(R.string.wizard_pillCycle_windowTitle);
        getTitleView().setText(R.string.wizard_pillCycle_titleText);
        getNegativeButton().setText(R.string.wizard_pillCycle_button1_text);
        getNegativeButton().setBackgroundResource(R.drawable.bg_dialog_left_button);
        
        getPositiveButton().setText(R.string.wizard_pillCycle_button2_text);
        getPositiveButton().setBackgroundResource(R.drawable.bg_dialog_right_button);
        
        getHintView().setText(R.string.wizard_pillCycle_hint);
        
        return view;
    }

    @Override
    protected void onNegativeButtonClick() {
        // The negative button means pill taking.
        getWizardContainerActivity().getWizardData().setCycleStage(CycleType.PILL);
        
        // taking pills right now adds the today-pill question step, so increase the counter
        getWizardContainerActivity().getProgressHolder().increaseMaxSteps();
        getWizardContainerActivity().setNextFragment(getFragmentManager(), new TodayPillTakenFragment());
    }

    @Override
    protected void onPositiveButtonClick() {
        getWizardContainerActivity().getWizardData().setCycleStage(CycleType.MENSES);
        // today's pill is only asked in the pill stage, so an earlier answer must not count here
        getWizardContainerActivity().getWizardData().setTodayPillTaken(false);
        
        // ask the starting date of the menses; the step counter stays unchanged
        getWizardContainerActivity().setNextFragment(getFragmentManager(), new CycleStartDateFragment() );
    }

}
