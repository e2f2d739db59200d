/*
 * Wizard step that asks whether the user wants to enter doctor details. It reuses a generic
 * two-button option layout and sets its title, hint and button texts. Both buttons share one
 * listener. The positive button raises the wizard's maximum step count and opens the doctor
 * details step. The negative button goes straight to the confirm step without changing the count.
 */
package com.ixravo.tabi.wizard.steps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixravo.tabi.wizard.WizardBaseFragment;
import com.renvavel.mipi.R;

/**
 * Fragment letting the user choose whether to enter doctor details.
 */
public class DoctorOptionalFragment extends WizardBaseFragment {

    // ------------------------------------------------------------------------
    // Fields
    // ------------------------------------------------------------------------

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Stays null for an unknown id, in which case no navigation happens.
            WizardBaseFragment nextFragment = null;
            switch (view.getId()) {
            case R.id.wizard_optionDialog_positiveButton:
                // This extra step is taken off again by the doctor details step's back handler, so
                // going back keeps the total right.
                getWizardContainerActivity().getProgressHolder().increaseMaxSteps();
                nextFragment = new DoctorDetailsFragment();
                break;
            case R.id.wizard_optionDialog_negativeButton:
                nextFragment = new WizardConfirmFragment();
                break;
            default:
                break;
            }

            // Guards against ids that neither button has.
            if (nextFragment != null) {
                getWizardContainerActivity().setNextFragment(getFragmentManager(), nextFragment);
            }
        }
    };

    // ------------------------------------------------------------------------
    // Widgets
    // ------------------------------------------------------------------------

    private Button enterDetailsButton;
    /**
     * Negative button of the option layout; it skips the doctor details.
     */
    private Button skipButton;

    // ------------------------------------------------------------------------
    // Overridden methods
    // ------------------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        getActivity().setTitle(R.string.wizard_docOptional_windowTitle);

        // Generic layout shared with other option prompts, so every text is set from code.
        View view = inflater.inflate(R.layout.wizard_option_dialog, container, false);

        // text views
        TextView title = (TextView) view.findViewById(R.id.wizard_optionDialog_title);
        title.setText(R.string.wizard_docOptional_titleText);

        TextView hint = (TextView) view.findViewById(R.id.wizard_optionDialog_hint);
        hint.setText(R.string.wizard_docOptional_hintText);

        // The negative layout button acts as skip and the positive one as enter details; the
        // listener switches on these same ids.
        skipButton = (Button) view.findViewById(R.id.wizard_optionDialog_negativeButton);
        skipButton.setText(R.string.wizard_docOptional_nextButton_text);
        skipButton.setOnClickListener(getOnButtonClickListener());

        enterDetailsButton = (Button) view.findViewById(R.id.wizard_optionDialog_positiveButton);
        enterDetailsButton.setText(R.string.wizard_docOptional_docButton_text);
        enterDetailsButton.setOnClickListener(getOnButtonClickListener());

        return view;
    }

    // ------------------------------------------------------------------------
    // Private methods
    // ------------------------------------------------------------------------

    private View.OnClickListener getOnButtonClickListener() {
        // Returns the one shared listener, so both buttons use the same handler.
        return buttonClickListener;
    }

}
