/*
 * Final wizard step with a single OK button; pressing it has the container activity save all
 * collected wizard data.
 */
package com.ixravo.tabi.wizard.steps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixravo.tabi.wizard.OptionBaseFragment;
import com.renvavel.mipi.R;

public class WizardEndFragment extends OptionBaseFragment{
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        getActivity().setTitle(R.string.wizard_endStep_windowTitle);
        getTitleView().setText(R.string.wizard_endStep_title);
        
        // The negative button is hidden, so OK, which triggers the save, is the only option this
        // step offers.
        getNegativeButton().setVisibility(View.GONE);
        getPositiveButton().setText(R.string.ok);
        getHintView().setText(R.string.wizard_endStep_hintText);
        
        return view;
    }

    @Override
    protected void onPositiveButtonClick() {
        // save the wizard data
    	getWizardContainerActivity().saveWizard();
    }

}
