package com.ixravo.tabi.common;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renvavel.mipi.R;

/**
 * Hour and minute editor pair. Each field is limited to its range while typing and padded to two
 * digits when it loses focus.
 */
public class TimeEditor extends LinearLayout {
	/**
	 * A special value that is returned when either the hour or the minute cannot be parsed.
	 */
	public static final int ILLEGAL_VALUE = -1;
	/**
	 * True by default.
	 */
	private boolean switchFocusOnEdit = true;

	/**
	 * The text editors.
	 */
	private EditText hourEditor;
	private EditText minuteEditor;

	/**
	 * Checks the text as it would read after the edit, not just the inserted characters. Example:
	 * "5" then "9" gives "59", which is kept. "6" then "0" gives "60", which is rejected, so the
	 * text stays "6".
	 */
	private InputFilter minuteFilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
				int dstart, int dend) {
			// calculate final text
			Spannable unfiltered = createUnfilteredSpanned(source, start, end, dest, dstart, dend);

			// do the filtering
			CharSequence result = null;
			int filteredValue = 0;
			try {
				filteredValue = Integer.valueOf(unfiltered.toString());
				if (filteredValue >= 60 || filteredValue < 0) {
					result = ""; // illegal number, so we filter the source entirely
				}
			} catch (NumberFormatException e) {
				// unparseable text (e.g. empty) is accepted as is
			}

			// A null result keeps the edit as typed, while "" drops the whole inserted slice.
			return result;
		}
	};

	/**
	 * Same as the minute filter with an upper bound of 23. Example: "2" then "4" gives "24", which
	 * is rejected.
	 */
	private InputFilter hourFilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
				int dstart, int dend) {
			// calculate final text
			Spannable unfiltered = createUnfilteredSpanned(source, start, end, dest, dstart, dend);

			// do the filtering
			CharSequence result = null;
			int filteredValue = 0;
			try {
				filteredValue = Integer.valueOf(unfiltered.toString());
				if (filteredValue >= 24 || filteredValue < 0) {
					result = ""; // illegal number, so we filter the source entirely
				}
			} catch (NumberFormatException e) {
				// unparseable text (e.g. empty) is accepted as is
			}

			return result;
		}
	};

	public TimeEditor(Context context) {
		super(context);
		init();
	}

	public TimeEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Sets up the layout and event handling.
	 */
	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.time_editor, this);

		hourEditor = (EditText) findViewById(R.id.timeEditor_hour);
		// automatically select the full contents when receiving focus
		hourEditor.setSelectAllOnFocus(true);
		hourEditor.addTextChangedListener(getHourEditorTextChangedListener());
		hourEditor.setFilters(getHourEditorFilters());
		hourEditor.setOnFocusChangeListener(getHourEditorFocusChangeListener());
		hourEditor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hourEditor.setSelected(true);
			}
		});

		minuteEditor = (EditText) findViewById(R.id.timeEditor_minute);
		minuteEditor.setSelectAllOnFocus(true);
		minuteEditor.addTextChangedListener(getMinuteEditorTextChangedListener());
		minuteEditor.setFilters(getMinuteEditorFilters());
		minuteEditor.setOnFocusChangeListener(getMinuteEditorFocusChangeListener());
	}

	private OnFocusChangeListener getMinuteEditorFocusChangeListener() {
		return new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String text = minuteEditor.getText().toString();
					// setText passes through the filter and the text watcher, so leaving an empty
					// field stores "00", which reads as 0 rather than ILLEGAL_VALUE.
					setNumberTextPadded(minuteEditor, text);
				}
			}
		};
	}

	private OnFocusChangeListener getHourEditorFocusChangeListener() {
		return new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String text = hourEditor.getText().toString();
					setNumberTextPadded(hourEditor, text);
				}
			}
		};
	}

	/**
	 * Example: "" becomes "00" and "7" becomes "07". Text of two or more characters is left
	 * unchanged.
	 */
	private void setNumberTextPadded(EditText editor, String text) {
		String newText;
		if (text.length() == 0) {
			newText = "00";
		} else if (text.length() == 1) {
			newText = "0" + text;
		} else {
			newText = text;
		}
		editor.setText(newText);
	}

	private InputFilter[] getMinuteEditorFilters() {
		return new InputFilter[] { minuteFilter };
	}

	/**
	 * Calculates the spanned that would be on the editor according to a replacement.
	 * 
	 * @see InputFilter#filter(CharSequence, int, int, Spanned, int, int)
	 * @param source
	 *            the source which would replace the specified range {@code dstart...dend}
	 * @param start
	 * @param end
	 * @param dest
	 * @param dstart
	 * @param dend
	 * @return the calculated spanned that would be on the editor after the specified replacement
	 */
	private Spannable createUnfilteredSpanned(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// Works on a copy so the editor's text is untouched. Example: dest "1", dstart = dend = 1,
		// source "5" gives "15".
		SpannableStringBuilder result = new SpannableStringBuilder(dest);
		CharSequence slice = source.subSequence(start, end);
		result.replace(dstart, dend, slice);
		return result;
	}

	/**
	 * Returns the filter that should be used with the hour editor.
	 * 
	 * @return the filter that should be used with the hour editor.
	 */
	private InputFilter[] getHourEditorFilters() {
		return new InputFilter[] { hourFilter };
	}

	/**
	 * Returns an instance of the {@link AbstractTextWatcer TextWatcher} that should be attached to
	 * the hour editor.
	 * 
	 * @return the text watcher that should be attached to the hour editor
	 */
	private TextWatcher getHourEditorTextChangedListener() {
		return new AbstractTextWatcer() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only an edit in the focused hour field moves on, so the padding written when the
				// field loses focus leaves the focus on the control the user chose.
				if (s.length() >= 2 && switchFocusOnEdit && hourEditor.hasFocus()) {
					minuteEditor.requestFocus();
				}
			}
		};
	}

	/**
	 * Returns an instance of the {@link AbstractTextWatcer TextWatcher} that should be attached to
	 * the minute editor.
	 * 
	 * @return the text watcher that should be attached to the minute editor
	 */
	private TextWatcher getMinuteEditorTextChangedListener() {
		return new AbstractTextWatcer() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clearing the minutes, for example by backspacing, sends focus back to the hour
				// editor.
				if (s.length() == 0 && switchFocusOnEdit) {
					hourEditor.requestFocus();
				}
			}
		};
	}

	/**
	 * Returns the current hour.
	 * 
	 * @return the current hour.
	 */
	public int getCurrentHour() {
		return extractNumberFromEditor(hourEditor);
	}

	/**
	 * Returns the current minute.
	 * 
	 * @return the current minute.
	 */
	public int getCurrentMinute() {
		return extractNumberFromEditor(minuteEditor);
	}

	/**
	 * Empty or unparseable text, such as a field cleared while still focused, yields
	 * ILLEGAL_VALUE.
	 */
	private int extractNumberFromEditor(EditText editor) {
		String value = editor.getText().toString();
		int result = ILLEGAL_VALUE;
		try {
			result = Integer.valueOf(value);
		} catch (NumberFormatException e) {
			result = ILLEGAL_VALUE;
		}
		return result;
	}

	/**
	 * Sets the current hour.
	 * 
	 * @param hour
	 *            the new hour value
	 * @throws IllegalArgumentException
	 *             if {@code hour} is outside [0, 23]
	 */
	public void setCurrentHour(int hour) {
		if (hour < 0 || hour >= 24)
			throw new IllegalArgumentException("Hour must be between 0 and 23");
		// Example: 5 is written as "05".
		setNumberTextPadded(hourEditor, String.valueOf(hour));
	}

	/**
	 * Sets the current minute.
	 * 
	 * @param minute
	 *            the new minute value
	 * @throws IllegalArgumentException
	 *             if {@code minute} is outside [0, 59]
	 */
	public void setCurrentMinute(int minute) {
		if (minute < 0 || minute > 59)
			throw new IllegalArgumentException("Minute must be between 0 and 59");
		setNumberTextPadded(minuteEditor, String.valueOf(minute));
	}

	/**
	 * Determines whether typing two characters in the hour editor moves the focus to the minute
	 * editor and removing all characters from the minute editor moves the focus to the hour editor.
	 * 
	 * @return {@code true} if the editors will switch the focus as described, {@code false} if
	 *         not
	 */
	public boolean isSwitchFocusOnEdit() {
		return switchFocusOnEdit;
	}

	/**
	 * Sets whether typing two characters in the hour editor moves the focus to the minute editor
	 * and removing all characters from the minute editor moves the focus to the hour editor.
	 * 
	 * @param switchFocusOnEdit
	 *            if {@code true} focus will be switched to the minute editor or to the hour editor
	 *            depending on the initiator of the action
	 */
	public void setSwitchFocusOnEdit(boolean switchFocusOnEdit) {
		this.switchFocusOnEdit = switchFocusOnEdit;
	}
}
