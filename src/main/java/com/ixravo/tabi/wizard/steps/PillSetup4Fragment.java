/*
 * Asks how many pills a pack holds and stores that count in the shared pill data before moving on
 * to the cycle-stage question. The next button is enabled only while the text parses to a positive
 * number. Going back restores the wizard's step total when the no-pill-days step was skipped.
 */
package com.ixravo.tabi.wizard.steps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixravo.tabi.common.AbstractTextWatcer;
import com.ixravo.tabi.util.Utils;
import com.ixravo.tabi.wizard.WizardBaseFragment;
import com.ixravo.tabi.wizard.model.PillData;
import com.ixravo.tabi.wizard.model.WizardData;
import com.renvavel.mipi.R;

public class PillSetup4Fragment extends WizardBaseFragment {

	private EditText pillCountEditor;
	private Button nextButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getActivity().setTitle(R.string.wizard_pillSetup_windowTitle);

		View view = inflater.inflate(R.layout.wizard_pillcount_setup, container, false);
		setupWidgets(view);
		loadData();
		return view;
	}

	private void loadData() {
		WizardData wd = getWizardContainerActivity().getWizardData();
		
		PillData pillData = wd.getPillData();
		// A count of 0 means none was stored yet; a restored value passes through the text watcher
		// and so enables the button.
		if (pillData != null && pillData.pillCount > 0) {
			pillCountEditor.setText(String.valueOf(pillData.pillCount));
		}
	}

	private void setupWidgets(View view) {
		TextView text = (TextView) view.findViewById(R.id.wizard_pillSetup_title);
		text.setText(R.string.wizard_pillSetup_info_pillCount);

		text = (TextView) view.findViewById(R.id.wizard_pillSetup_hint);
		text.setText(R.string.wizard_pillSetup_pillCount_hint);

		pillCountEditor = (EditText) view.findViewById(R.id.wizard_pillSetup_pillCount);
		pillCountEditor.addTextChangedListener(new AbstractTextWatcer() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				onPillCounterTextChanged(s);
			}
		});

		nextButton = (Button) view.findViewById(R.id.wizard_pillSetup_nextButton);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNextButtonClick(v);
			}
		});
		nextButton.setEnabled(false);

	}

	/**
	 * Runs the base back handling first and then undoes the decrease made by the pill-days step
	 * for a continuous course, so the step total matches again when that step is shown.
	 */
	@Override
	protected void onBackPressed() {
		super.onBackPressed();
		
		WizardData wd = getWizardContainerActivity().getWizardData();
		PillData pillData = wd.getPillData();
		
		if (pillData.continousPill) {
			// the no-pill-days step was skipped on the way here, so restore the counter
			getWizardContainerActivity().getProgressHolder().increaseMaxSteps();
		}
		
	}

	/**
	 * Uses the changed text directly; unparseable text counts as 0, so only a count of 1 or more
	 * enables the button, and unlike the day steps no upper limit applies.
	 */
	private void onPillCounterTextChanged(CharSequence s) {
		int pillCount = 0;
		try {
			pillCount = Integer.parseInt(s.toString());
		} catch (NumberFormatException e) {
			pillCount = 0;
		}
		nextButton.setEnabled(pillCount > 0);
	}

	/**
	 * Stores before leaving so the count is kept if the user comes back; the parse in
	 * storePillData relies on the button being enabled only for a positive number.
	 */
	private void onNextButtonClick(View v) {
		
		storePillData();
		Utils.hideKeyboard(this.getActivity(), pillCountEditor.getWindowToken());
		getWizardContainerActivity().setNextFragment(getFragmentManager(), new SetupCycleFragment());
	}

	private void storePillData() {
		WizardData wd = getWizardContainerActivity().getWizardData();
		PillData pd = wd.getPillData();
		
		pd.pillCount = Integer.valueOf(pillCountEditor.getText().toString());
		getWizardContainerActivity().getWizardData().setPillData(pd);
	}

}
