/*
 * Collects the number of pill days for the setup wizard, with a checkbox for continuous taking
 * that locks the count to the configured default. The editor watcher enables the next button only
 * for a whole number from 1 to the configured maximum, so the click handler can parse the text
 * directly. A count other than the default must be confirmed in a dialog first. The count and
 * checkbox state then go into the shared pill data, and the wizard moves on, skipping the
 * no-pill-days step for continuous taking.
 */
package com.ixravo.tabi.wizard.steps;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ixravo.tabi.Config;
import com.ixravo.tabi.common.AbstractTextWatcer;
import com.ixravo.tabi.common.TabiMessageDialog;
import com.ixravo.tabi.util.Utils;
import com.ixravo.tabi.wizard.WizardBaseFragment;
import com.ixravo.tabi.wizard.model.PillData;
import com.ixravo.tabi.wizard.model.WizardData;
import com.renvavel.mipi.R;

public class PillSetup2Fragment extends WizardBaseFragment {

    private EditText editor;
    private CheckBox checkBox;
    private Button nextButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle(R.string.wizard_pillSetup_windowTitle);

        View view = inflater.inflate(R.layout.wizard_pill_setup, container, false);
        setupWidgets(view);
        loadData();
        return view;
    }
    
    
    /**
     * Restores an earlier answer when the user comes back to this step; a count of 0 means nothing
     * was stored yet. Checking the box here fires its listener, which overwrites the restored text
     * with the default count and locks the field.
     */
    private void loadData(){
    	WizardData wd = getWizardContainerActivity().getWizardData();
    	PillData pillData = wd.getPillData();
    	if (pillData != null && pillData.pillDays > 0) {
    		editor.setText(String.valueOf(pillData.pillDays));
    		checkBox.setChecked(pillData.continousPill);
		} 
    }

    private void setupWidgets(View view) {
        TextView text = (TextView) view.findViewById(R.id.wizard_pillSetup_title);
        text.setText(R.string.wizard_pillSetup_info);

        text = (TextView) view.findViewById(R.id.wizard_pillSetup_label);
        text.setText(R.string.wizard_pillSetup_pillDaysCount_titleText);
        
        text = (TextView) view.findViewById(R.id.wizard_pillSetup_hint);
        text.setText(R.string.wizard_pillSetup_pillDays_hint);

        nextButton = (Button) view.findViewById(R.id.wizard_pillSetup_nextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextButtonClick(v);
            }
        });
        // Starts disabled; only the editor watcher turns it on, once the text holds a count in
        // range.
        nextButton.setEnabled(false);

        editor = (EditText) view.findViewById(R.id.wizard_pillSetup_editor);
        editor.setInputType(InputType.TYPE_CLASS_NUMBER);
        editor.addTextChangedListener(getEditorWatcher());
        
        checkBox = (CheckBox) view.findViewById(R.id.wizard_pillSetup_checkbox);
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setText(R.string.wizard_pillSetup_editor_continousPill);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				onCheckBoxCheckedChanged(buttonView, isChecked);
			}
		});
    }

    /**
     * A continuous course always uses the default pill-day count, so the field is filled with it
     * and locked; setting the text also runs the watcher, which updates the next button.
     * Unchecking only unlocks the field and leaves the default text to be edited.
     */
    private void onCheckBoxCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    	if (isChecked) {
    		editor.setText(String.valueOf(Config.getDefaultPillDayCount()));
    		editor.setEnabled(false);
		} else {
			editor.setEnabled(true);
		}
    }

	/**
	 * Checks the whole editor text rather than the changed part. Empty text, or a number too large
	 * for an int, throws NumberFormatException and disables the button, as do 0 and anything above
	 * the configured maximum.
	 */
	private TextWatcher getEditorWatcher() {
        return new AbstractTextWatcer() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean enabled = true;
                try {
                    int days = Integer.valueOf(editor.getText().toString());
                    if (days <= 0) 
                    	enabled = false;
                    if (days > Config.getMaxPillDaysCount()) 
                    	enabled = false;
                } catch (NumberFormatException e) {
                    enabled = false;
                }
                nextButton.setEnabled(enabled);
            }
        };
    }

    /**
     * The parse succeeds because the button is enabled only for text the watcher accepted. With a
     * default of, say, 21, entering 21 stores and moves on at once, while 24 asks for confirmation
     * first.
     */
    protected void onNextButtonClick(View v) {
        int days = Integer.valueOf(editor.getText().toString());

        if (days != Config.getDefaultPillDayCount()){
            showPillDaysConfirmDialog(days);
        }else{
            storePillData(days);
            gotoNextStep();
        }

    }

    /**
     * Hides the keyboard before replacing this fragment; the lowered step total for a continuous
     * course is raised again by the pill-count step when the user goes back from it.
     */
    private void gotoNextStep() {
        Utils.hideKeyboard(this.getActivity(), editor.getWindowToken());
        WizardBaseFragment nextStep;
        
        if (checkBox.isChecked()) {
            // continuous pill taking skips the no-pill-days step, so decrease the counter
            getWizardContainerActivity().getProgressHolder().decreaseMaxSteps();
            nextStep = new PillSetup4Fragment();
		} else {
			nextStep = new PillSetup3Fragment();
		}
        
        getWizardContainerActivity().setNextFragment(getFragmentManager(), nextStep);
    }

    /**
     * Writes into the pill data object already held by the wizard data; a continuous course has no
     * pause to ask about, so its no-pill-day count is set to the configured default.
     */
    private void storePillData(int days) {
        WizardData wd = getWizardContainerActivity().getWizardData();
        PillData pd = wd.getPillData();
        pd.pillDays = days;
        pd.continousPill = checkBox.isChecked();
        if (pd.continousPill) {
			pd.noPillDays = Config.getDefaultNoPillDayCount();
		}
        
        getWizardContainerActivity().getWizardData().setPillData(pd);
    }

    /**
     * Only the positive callback stores the value and advances, otherwise the user stays here to
     * change the count; the message template gets the default count first and the entered count
     * second.
     */
    private void showPillDaysConfirmDialog(final int days) {
        TabiMessageDialog msgDialog = new TabiMessageDialog(getActivity(), new TabiMessageDialog.AbstractDialogCallback() {

            @Override
            public void onPositiveButtonClick(TabiMessageDialog dialog, Button button) {
                storePillData(days);
                gotoNextStep();
            }
        });

        msgDialog.setTitle(R.string.pillSetup2_confirmDialog_title);

        String messageTemplate = getString(R.string.pillSetup2_confirmDialog_message);
        msgDialog.setMessage(String.format(
                messageTemplate,
                Config.getDefaultPillDayCount(),
                days));

        msgDialog.show();
    }

}
