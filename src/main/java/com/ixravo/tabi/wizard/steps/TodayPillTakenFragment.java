/*
 * Asks whether today's pill was already taken, saves the yes or no answer in the wizard data and
 * continues with the cycle start date step.
 */
package com.ixravo.tabi.wizard.steps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixravo.tabi.wizard.OptionBaseFragment;
import com.renvavel.mipi.R;

public class TodayPillTakenFragment extends OptionBaseFragment{
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        getActivity().setTitle(R.string.wizard_todayPill_titleText);
        getTitleView().setText(R.string.wizard_todayPill_titleText2);
        getNegativeButton().setText(R.string.no);
        getPositiveButton().setText(R.string.yes);
        getHintView().setText(R.string.wizard_todayPill_hint);
        
        return view;
    }

    @Override
    protected void onNegativeButtonClick() {
        getWizardContainerActivity().getWizardData().setTodayPillTaken(false);
        
        gotoNextFragment();
    }

    @Override
    protected void onPositiveButtonClick() {
        getWizardContainerActivity().getWizardData().setTodayPillTaken(true);
        
        gotoNextFragment();
    }

    /**
     * Both answers lead to the same step; only the stored flag differs.
     */
    private void gotoNextFragment() {
        getWizardContainerActivity().setNextFragment(getFragmentManager(), new CycleStartDateFragment());
    }

    /**
     * The step total is lowered before the base back handling runs, undoing the increase made when
     * the pill stage was chosen, since this question is part of that path only.
     */
    @Override
    protected void onBackPressed() {
        // decrease max step counter
        getWizardContainerActivity().getProgressHolder().decreaseMaxSteps();
        
    	super.onBackPressed();
    }
    
}
