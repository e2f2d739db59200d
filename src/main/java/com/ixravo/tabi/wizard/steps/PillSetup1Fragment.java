/*
 * Wizard step where the user types the pill's name. It reuses the pill setup layout with its own
 * title, label and hint texts. A name already stored in the wizard data is put back into the
 * editor. Next becomes enabled once the editor holds at least one character. On Next the name is
 * written into the shared PillData and the second pill setup step opens.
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

import com.ixravo.tabi.common.AbstractTextWatcer;
import com.ixravo.tabi.util.Utils;
import com.ixravo.tabi.wizard.WizardBaseFragment;
import com.ixravo.tabi.wizard.WizardProgressHolder;
import com.ixravo.tabi.wizard.model.PillData;
import com.ixravo.tabi.wizard.model.WizardData;
import com.renvavel.mipi.R;

/**
 * Fragment letting the user type the pill name.
 */
public class PillSetup1Fragment extends WizardBaseFragment {

    private EditText editor;
    private Button nextButton;
    private WizardProgressHolder progressHolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getActivity().setTitle(R.string.wizard_pillSetup_windowTitle);

        // Fetched from the container activity when the view is created.
        progressHolder = getWizardContainerActivity().getProgressHolder();

        View view = inflater.inflate(R.layout.wizard_pill_setup, container, false);
        setupWidgets(view);

        // Runs after setupWidgets has attached the watcher, so setting a stored name here also
        // enables Next.
        loadData();

        return view;
    }

    private void loadData() {
        WizardData wizardData = getWizardContainerActivity().getWizardData();
        PillData pillData = wizardData.getPillData();
        // getPillData creates and keeps an empty PillData when none is stored, so this check
        // always passes. On first entry the name is null and the editor stays empty.
        if (pillData != null) {
            editor.setText(pillData.name);
        }
    }

    private void setupWidgets(View view) {
        TextView title = (TextView) view.findViewById(R.id.wizard_pillSetup_title);
        title.setText(R.string.wizard_pillSetup_info);

        TextView label = (TextView) view.findViewById(R.id.wizard_pillSetup_label);
        label.setText(R.string.wizard_pillSetup_pillName_titleText);

        TextView hint = (TextView) view.findViewById(R.id.wizard_pillSetup_hint);
        hint.setText(R.string.wizard_pillSetup_pillName_hint);

        // next button
        nextButton = (Button) view.findViewById(R.id.wizard_pillSetup_nextButton);
        // Disabled until the watcher sees text.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextButtonClick(v);
            }
        });

        editor = (EditText) view.findViewById(R.id.wizard_pillSetup_editor);
        // Text input that capitalises each word of the name.
        editor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        editor.addTextChangedListener(getEditorWatcher());
    }

    @Override
    protected void onBackPressed() {
        super.onBackPressed();
    }

    private TextWatcher getEditorWatcher() {
        return new AbstractTextWatcer() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any character counts, whitespace included, so a name of only spaces still
                // enables Next.
                nextButton.setEnabled(editor.length() > 0);
            }
        };
    }

    /**
     * The name is saved before the keyboard is hidden and the next pill setup step replaces this
     * one.
     */
    protected void onNextButtonClick(View v) {
        storePillData();
        Utils.hideKeyboard(getActivity(), editor.getWindowToken());
        getWizardContainerActivity().setNextFragment(getFragmentManager(), new PillSetup2Fragment());
    }

    /**
     * Only the name is written; the other PillData fields keep their current values.
     */
    private void storePillData() {
        PillData pillData = getWizardContainerActivity().getWizardData().getPillData();
        pillData.name = editor.getText().toString();
        getWizardContainerActivity().getWizardData().setPillData(pillData);
    }

}
