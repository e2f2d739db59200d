/*
 * Wizard step for choosing a colour theme with three image buttons. All three buttons share one
 * click listener, which maps the clicked view's id to a Theme. The listener stores that theme in
 * the shared wizard data and then calls gotoNextStep. gotoNextStep does nothing in this class, so
 * this step itself never moves the wizard forward.
 */
package com.ixravo.tabi.wizard.steps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.ixravo.tabi.wizard.WizardBaseFragment;
import com.ixravo.tabi.wizard.model.Theme;
import com.renvavel.mipi.R;

public class ChooseThemeFragment extends WizardBaseFragment {

    // ------------------------------------------------------------------------
    // Fields
    // ------------------------------------------------------------------------

    private View.OnClickListener onThemeButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stays null when the id matches none of the three buttons. In that case any theme
            // already stored is kept.
            Theme selected = null;
            switch (v.getId()) {
            case R.id.wizard_chooseTheme_chickThemeButton:
                selected = Theme.CHICK;
                break;
            case R.id.wizard_chooseTheme_consolidateThemeButton:
                selected = Theme.CONSOLIDATE;
                break;
            case R.id.wizard_chooseTheme_businessWomenThemeButton:
                selected = Theme.BUSINESS_WOMAN;
                break;
            }

            if (selected != null) {
                getWizardContainerActivity().getWizardData().setTheme(selected);
            }

            // Runs on every click, whether or not a theme matched.
            gotoNextStep();
        }
    };

    // ------------------------------------------------------------------------
    // Overridden methods
    // ------------------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle(R.string.wizard_chooseThemeStep_title);
        View view = inflater.inflate(R.layout.wizard_choose_theme_step, container, false);

        // Widgets
        ImageButton chickThemeButton = (ImageButton) view
            .findViewById(R.id.wizard_chooseTheme_chickThemeButton);
        // All three buttons get the same listener instance. Only the view id tells them apart, so
        // a button added to the layout also needs a case in the switch.
        ImageButton consolidateThemeButton = (ImageButton) view
            .findViewById(R.id.wizard_chooseTheme_consolidateThemeButton);
        ImageButton businessWomanThemeButton = (ImageButton) view
            .findViewById(R.id.wizard_chooseTheme_businessWomenThemeButton);

        // Listeners
        chickThemeButton.setOnClickListener(getOnThemeButtonClickListener());
        consolidateThemeButton.setOnClickListener(getOnThemeButtonClickListener());
        businessWomanThemeButton.setOnClickListener(getOnThemeButtonClickListener());

        return view;
    }

    // ------------------------------------------------------------------------
    // Private methods
    // ------------------------------------------------------------------------

    private View.OnClickListener getOnThemeButtonClickListener() {
        // Returns the shared field instead of creating a new listener, so every button has the
        // same handler.
        return onThemeButtonClickListener;
    }

    // ------------------------------------------------------------------------
    // Protected methods
    // ------------------------------------------------------------------------

    protected void gotoNextStep() {
        // Called after a theme button was clicked; does nothing here
    }

}
