/*
 * Dialog-styled screen that adds to or subtracts from the stored pill count. A caller builds the
 * launch intent with a mode and a run-handler flag, and onCreate reads both extras before wiring
 * the editor, the box/piece selector and the buttons. OK converts the entry to pills, computes the
 * new total and asks for confirmation. Confirming stores the total, refreshes the app widgets and
 * finishes. finish() is overridden so that the event handler runs when the flag was set.
 */
package com.ixravo.tabi.pill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixravo.tabi.appwidget.TabiWidgetProvider;
import com.ixravo.tabi.common.AbstractTextWatcer;
import com.ixravo.tabi.common.DialogActivityBase;
import com.ixravo.tabi.common.TabiMessageDialog;
import com.ixravo.tabi.event.EventHandlerRunner;
import com.ixravo.tabi.settings.Settings;
import com.renvavel.mipi.R;

public class ModifyPillCountAcitivity extends DialogActivityBase {

	/**
	 * Keys shared by getLaunchIntent and the init methods. Both extras must be present, or
	 * onCreate throws.
	 */
	private static final String EXTRA_MODE = "extra_mode";
	private static final String EXTRA_RUN_EVENT_HANDLER_AFTER_FINISH = "extra_runEventHandlerAfterFinish";

	private RadioGroup boxesOrPiecesSelector;
	private EditText pillCountEditor;
	private Settings settings;
	private TextView pillCountUnitView;
	private Button okButton;
	private Button cancelButton;

	/**
	 * Set in initModeArgument. It stays null if the string matches neither constant; the title and
	 * confirm template then take the REMOVE branch, and getCount leaves the count unchanged.
	 */
	private Mode mode;

	private boolean runEventHandlerAfterFinish;
	private TextView currentPillCountView;

	public enum Mode {
		ADD, REMOVE;
	}

	/**
	 * Short form used by the menu items. The event handler will not run on finish.
	 */
	public static Intent getLaunchIntent(Context context, Mode mode) {
		return getLaunchIntent(context, mode, false);
	}

	public static Intent getLaunchIntent(Context context, Mode mode,
			boolean runEventHandlerAfterFinish) {
		Intent intent = new Intent(context, ModifyPillCountAcitivity.class);
		// The mode travels as its name string and is matched back against each constant's toString
		// in initModeArgument.
		intent.putExtra(EXTRA_MODE, mode.toString());
		intent.putExtra(EXTRA_RUN_EVENT_HANDLER_AFTER_FINISH,
				runEventHandlerAfterFinish);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.modify_pill_count_activity);
		settings = new Settings(ModifyPillCountAcitivity.this);

		// Must run before initActivityTitle and before OK can be pressed, since both depend on
		// mode.
		initModeArgument();
		initRunEventHandlerArgument();

		initDialogTitleBar();
		initWidgets();
		initActivityTitle();
	}

	private void initActivityTitle() {
		if (mode == Mode.ADD) {
			setTitle(getString(R.string.modifyPillCountAcitivity_activityTitle_add));
		} else {
			setTitle(getString(R.string.modifyPillCountAcitivity_activityTitle_remove));
		}

	}

	private void initModeArgument() {
		Intent intent = getIntent();
		if (!intent.hasExtra(EXTRA_MODE)) {
			throw new IllegalArgumentException("Argument is missing: "
					+ EXTRA_MODE);
		}
		String modeString = intent.getStringExtra(EXTRA_MODE);
		if (Mode.ADD.toString().equals(modeString)) {
			this.mode = Mode.ADD;
		} else if (Mode.REMOVE.toString().equals(modeString)) {
			this.mode = Mode.REMOVE;
		}
	}

	private void initRunEventHandlerArgument() {
		Intent intent = getIntent();
		// Without this check, getBooleanExtra would quietly return its false default.
		if (!intent.hasExtra(EXTRA_RUN_EVENT_HANDLER_AFTER_FINISH)) {
			throw new IllegalArgumentException("Argument is missing: "
					+ EXTRA_RUN_EVENT_HANDLER_AFTER_FINISH);
		}
		this.runEventHandlerAfterFinish = intent.getBooleanExtra(
				EXTRA_RUN_EVENT_HANDLER_AFTER_FINISH, false);
	}

	private void initWidgets() {
		pillCountEditor = (EditText) findViewById(R.id.modifyPillCount_pillCountEditor);
		pillCountEditor.addTextChangedListener(new AbstractTextWatcer() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				onPillCountEditorTextChanged(s, start, before, count);
			}
		});

		boxesOrPiecesSelector = (RadioGroup) findViewById(R.id.modifyPillCount_boxesOrPiecesSelector);
		boxesOrPiecesSelector
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						onBoxesPiecesCheckedChanged(group, checkedId);
					}
				});

		pillCountUnitView = (TextView) findViewById(R.id.modifyPillCount_pillCountUnit);
		pillCountUnitView.setText(R.string.modifyPillCount_pillCountUnit_doboz_text);

		RadioButton boxesRadio = (RadioButton) findViewById(R.id.modifyPillCount_boxes);
		String boxesTemplate = getString(R.string.modifyPillCount_boxes_labelTemplate);
		// The pill-days setting doubles as the number of pills per box. It is shown in the box
		// label and used as the multiplier in getDiff.
		int pillPerBox = settings.getPillDays();
		boxesRadio.setText(Html.fromHtml(String.format(boxesTemplate,
				pillPerBox)));

		okButton = (Button) findViewById(R.id.modifyPillCount_okButton);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onDialogOk();
			}
		});
		// Stays disabled until the editor holds a positive integer; see
		// onPillCountEditorTextChanged.
		okButton.setEnabled(false);

		cancelButton = (Button) findViewById(R.id.modifyPillCount_cancelButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onDialogCancel();
			}
		});

		currentPillCountView = (TextView) findViewById(R.id.modifyPillCount_currentPillCount);
		int pillCount = settings.getPillCount();
		String currentPillText = String.format(
				getString(R.string.modifyPillCount_currentPillCountTemplate),
				pillCount);
		currentPillCountView.setText(currentPillText);
	}

	private void onBoxesPiecesCheckedChanged(RadioGroup group, int checkedId) {
		// Only relabels the unit. The box-or-piece conversion is decided in getDiff from whichever
		// button is checked when OK is pressed.
		switch (checkedId) {
		case R.id.modifyPillCount_boxes:
			pillCountUnitView.setText(R.string.modifyPillCount_pillCountUnit_doboz_text);
			break;
		case R.id.modifyPillCount_pieces:
			pillCountUnitView.setText(R.string.modifyPillCount_pillCountUnit_darab_text);
			break;
		}

	}

	private void onPillCountEditorTextChanged(CharSequence s, int start,
			int before, int count) {
		// For example, "3" enables OK. "0" and "-2" disable it. "", "abc" and "99999999999" also
		// disable it, through NumberFormatException.
		boolean enabled = true;
		try {
			int num = Integer.parseInt(s.toString());
			if (num <= 0) {
				enabled = false;
			}
		} catch (NumberFormatException e) {
			enabled = false;
		}
		okButton.setEnabled(enabled);
	}

	private void onDialogCancel() {
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * Nothing is saved yet; the new count is stored only after the confirm dialog's positive
	 * button.
	 */
	private void onDialogOk() {
		int diff = getDiff();
		int count = getCount(diff);
		showConfirmDialog(diff, count);
	}

	private int getDiff() {
		// Parsing succeeds here because OK is enabled only while the text parses to a positive
		// int.
		int diff = Integer.valueOf(pillCountEditor.getText().toString());

		if (boxesOrPiecesSelector.getCheckedRadioButtonId() == R.id.modifyPillCount_boxes) {
			int pillDays = settings.getPillDays();
			// For example, 2 boxes with 28 pill days gives a diff of 56 pills.
			diff = diff * pillDays;
		}

		return diff;
	}

	private int getCount(int diff) {
		int count = settings.getPillCount();
		// For example, with 10 stored, ADD 15 gives 25, while REMOVE 15 gives -5, which is clamped
		// to 0.
		if (mode == Mode.ADD) {
			count = count + diff;
		} else if (mode == Mode.REMOVE) {
			count = count - diff;
			if (count < 0) {
				count = 0;
			}
		}
		return count;
	}

	private void showConfirmDialog(int diff, final int count) {
		String template;

		if (mode == Mode.ADD) {
			template = getString(R.string.modifyPillCount_confirm_add_template);
		} else {
			template = getString(R.string.modifyPillCount_confirm_remove_template);
		}

		// Both templates take the diff first and the resulting total second.
		String message = String.format(template, diff, count);

		TabiMessageDialog dialog = new TabiMessageDialog(this,
				new TabiMessageDialog.AbstractDialogCallback() {

					@Override
					public void onPositiveButtonClick(TabiMessageDialog dialog,
							Button button) {
						// count is captured as final, so the stored total is exactly the one the
						// message showed.
						onDialogConfirmPositive(count);
					}
				});
		dialog.setMessage(message);
		dialog.setTitle(R.string.pillCountConfirmDialog_title);
		dialog.show();
	}

	protected void onDialogConfirmPositive(int count) {
		// Order: store the total, refresh the widgets, report RESULT_OK, then finish, which may
		// also run the event handler.
		settings.setPillCount(count);
		TabiWidgetProvider.updateAppWidgets(this);
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void finish() {
		// Runs on every close through this method, whether from cancel, confirm or any other
		// finish call, so a requested event handler run happens however the dialog ends.
		super.finish();
		if (runEventHandlerAfterFinish) {
			new EventHandlerRunner(this).run();
		}
	}

}
