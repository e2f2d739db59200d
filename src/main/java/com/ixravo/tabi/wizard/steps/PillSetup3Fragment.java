/*
 * Collects the number of pill-free days between courses; the pill-days step leads here only when
 * taking is not continuous. The watcher enables the next button only for a whole number from 1 to
 * the configured maximum, and a value that differs from the configured default must be confirmed
 * in a dialog first. The accepted count is written into the shared pill data, and the wizard
 * always continues with the pill-count step.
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

import com.ixravo.tabi.Config;
import com.ixravo.tabi.common.AbstractTextWatcer;
import com.ixravo.tabi.common.TabiMessageDialog;
import com.ixravo.tabi.util.Utils;
import com.ixravo.tabi.wizard.WizardBaseFragment;
import com.ixravo.tabi.wizard.model.PillData;
import com.ixravo.tabi.wizard.model.WizardData;
import com.renvavel.mipi.R;

public class PillSetup3Fragment extends WizardBaseFragment {

    private EditText editor;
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
     * Refills the field when the user comes back; 0 means no count was stored yet. Setting the
     * text also runs the watcher, so a valid restored value enables the next button.
     */
    private void loadData(){
    	WizardData wd = getWizardContainerActivity().getWizardData();
    	PillData pillData = wd.getPillData();
    	if (pillData != null && pillData.noPillDays > 0) {
    		editor.setText(String.valueOf(pillData.noPillDays));
    	}
    }

    private void setupWidgets(View view) {
        TextView text = (TextView) view.findViewById(R.id.wizard_pillSetup_title);
        text.setText(R.string.wizard_pillSetup_info);

        text = (TextView) view.findViewById(R.id.wizard_pillSetup_label);
        text.setText(R.string.wizard_pillSetup_noPillDaysCount_titleText);
        
        text = (TextView) view.findViewById(R.id.wizard_pillSetup_hint);
        text.setText(R.string.wizard_pillSetup_noPillDays_hint);

        nextButton = (Button) view.findViewById(R.id.wizard_pillSetup_nextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextButtonClick(v);
            }
        });
        // Stays disabled until the watcher accepts the text.
        nextButton.setEnabled(false);

        editor = (EditText) view.findViewById(R.id.wizard_pillSetup_editor);
        editor.setInputType(InputType.TYPE_CLASS_NUMBER);
        editor.addTextChangedListener(getEditorWatcher());
    }

	/**
	 * Checks the full editor text: empty text or a number beyond int range throws
	 * NumberFormatException, and 0 or values above the maximum no-pill-day count are rejected as
	 * well.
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
                    if (days > Config.getMaxNoPillDaysCount()) 
                    	enabled = false;
                } catch (NumberFormatException e) {
                    enabled = false;
                }
                nextButton.setEnabled(enabled);
            }
        };
    }

    /**
     * The watcher enables the button only for parseable text, so this parse succeeds; entering
     * exactly the default count skips the dialog.
     */
    protected void onNextButtonClick(View v) {
        int days = Integer.valueOf(editor.getText().toString());

        if (days != Config.getDefaultNoPillDayCount()){
            showConfirmDialog(days);
        }else{
            storePillData(days);
            gotoNextStep();
        }

    }

    private void gotoNextStep() {
        Utils.hideKeyboard(this.getActivity(), editor.getWindowToken());
        getWizardContainerActivity().setNextFragment(getFragmentManager(), new PillSetup4Fragment());
    }

    /**
     * Only the positive callback stores the count and moves on; the template receives the default
     * count first, then the entered one.
     */
    private void showConfirmDialog(final int days) {
        TabiMessageDialog msgDialog = new TabiMessageDialog(getActivity(), new TabiMessageDialog.AbstractDialogCallback() {

            @Override
            public void onPositiveButtonClick(TabiMessageDialog dialog, Button button) {
                storePillData(days);
                gotoNextStep();
            }
        });

        msgDialog.setTitle(R.string.pillSetup3_confirmDialog_title);

        String messageTemplate = getString(R.string.pillSetup3_confirmDialog_message);
        msgDialog.setMessage(String.format(
                messageTemplate,
                Config.getDefaultNoPillDayCount(),
                days));

        msgDialog.show();
    }

    /**
     * Updates only the no-pill-day count, keeping the pill days and continuous flag set by the
     * previous step.
     */
    private void storePillData(int days) {
        WizardData wd = getWizardContainerActivity().getWizardData();
        PillData pd = wd.getPillData();
        pd.noPillDays = days;
        getWizardContainerActivity().getWizardData().setPillData(pd);
    }

}
