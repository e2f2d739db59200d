/*
 * Base for wizard steps. Attaching one to any activity other than WizardActivity throws, which
 * lets getWizardContainerActivity cast without checking. onBackPressed is an empty hook that
 * WizardActivity calls before popping the back stack.
 */
package com.ixravo.tabi.wizard;

import android.app.Activity;

import roboguice.fragment.RoboFragment;

public abstract class WizardBaseFragment extends RoboFragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (!(activity instanceof WizardActivity))
            throw new IllegalArgumentException("Container activity must be a subclass of WizardActivity");
    }

    protected WizardActivity getWizardContainerActivity() {
        return (WizardActivity) getActivity();
    }

    // called when android back button is pressed
    protected void onBackPressed() {
    }
}
