/*
 * A vertical list of text fields that the user can grow with an add button and shrink with
 * per-field remove buttons, always keeping at least one field. The fields list and the children of
 * fieldsWrapper stay in the same order, so an index into one addresses the same field in the
 * other. Input type, gravity and max lines are stored and applied both to existing fields and to
 * each field addField creates later. getTexts returns only non-empty entries, and setTexts
 * rebuilds all fields from an array.
 */
package com.ixravo.tabi.common;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.renvavel.mipi.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MultipleEditTexts extends LinearLayout {

	/*
	 * Focus changes are only forwarded while there are fewer fields than this.
	 */
	private static final int MAX_ALLOWED_FIELDS = 5;

	private LinearLayout fieldsWrapper;
	private Button addButton;

	private LayoutInflater inflater;

	private LinkedList<FieldHolder> fields;
	private int inputType = InputType.TYPE_CLASS_TEXT;
	private int editTextGravity = Gravity.LEFT | Gravity.TOP;
	/**
	 * MAX_VALUE leaves the line count unlimited until setEditTextMaxLines is called.
	 */
	private int editTextMaxLines = Integer.MAX_VALUE;

	private int editTextMarginTop;
	private OnEditTextAddedListener editTextAddedListener;
	private View.OnFocusChangeListener focusChangeListener;

	static class FieldHolder {
		EditText editText;
		ImageButton removeButton;
	}

	public static interface OnEditTextAddedListener {
		public void onEditTextAdded(MultipleEditTexts container,
				EditText editText);
	}

	public MultipleEditTexts(Context context) {
		super(context);
		init();
	}

	public MultipleEditTexts(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);

		// getDimension returns pixels as a float, and the cast truncates, so 8.75 becomes 8.
		editTextMarginTop = (int) getResources().getDimension(
				R.dimen.multipleEditTexts_marginTop);

		inflater = LayoutInflater.from(getContext());
		fields = new LinkedList<FieldHolder>();

		// Attaching to this layout makes the inflated views its children, so the findViewById
		// calls below resolve.
		inflater.inflate(R.layout.multiple_edittexts, this);

		fieldsWrapper = (LinearLayout) findViewById(R.id.multipleEditTexts_fieldWrapper);
		addButton = (Button) findViewById(R.id.multipleEditTexts_addButton);
		addButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onAddButtonClick((Button) v);
			}
		});

		// Runs before any listener can be registered, so the first field never reaches
		// editTextAddedListener and uses the default input settings until a setter reapplies them.
		addField();
	}

	public void setEditTextInputType(int inputType) {
		this.inputType = inputType;
		// Applied to the existing fields here; addField reads the stored value for fields created
		// later.
		for (FieldHolder holder : fields) {
			holder.editText.setInputType(inputType);
		}
	}

	public void setEditTextGravity(int editTextGravity) {
		this.editTextGravity = editTextGravity;
		for (FieldHolder holder : fields) {
			holder.editText.setGravity(editTextGravity);
		}
	}

	public void setEditTextMaxLines(int editTextMaxLines) {
		this.editTextMaxLines = editTextMaxLines;
		for (FieldHolder holder : fields) {
			holder.editText.setMaxLines(editTextMaxLines);
		}
	}

	private FieldHolder addField() {
		// Inflated without attaching, so the view can be added to fieldsWrapper with its own
		// layout params below.
		View view = inflater.inflate(R.layout.multiple_edittexts_item, this,
				false);
		FieldHolder field = new FieldHolder();
		field.editText = (EditText) view
				.findViewById(R.id.multipleEditTexts_editText);
		field.editText.setInputType(inputType);
		field.editText.setGravity(editTextGravity);
		field.editText.setMaxLines(editTextMaxLines);
		field.removeButton = (ImageButton) view
				.findViewById(R.id.multipleEditTexts_removeButton);
		field.removeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onRemoveButtonClick((ImageButton) v);
			}
		});
		// Appended to the list before the view is appended to the wrapper, which keeps both in the
		// same order.
		fields.add(field);

		LinearLayout.LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.topMargin = editTextMarginTop;
		fieldsWrapper.addView(view, lp);

		// For example, adding a second field makes the count 2, so both remove buttons become
		// visible.
		handleRemoveButtonsVisibility();

		// A focus listener set on the EditText inside this callback is replaced by the one set
		// below, because a view holds only one focus listener.
		if (editTextAddedListener != null) {
			editTextAddedListener.onEditTextAdded(this, field.editText);
		}

		field.editText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				onEditTextFocusChange(v, hasFocus);
			}

		});

		return field;
	}
	
	private void onEditTextFocusChange(View v, boolean hasFocus) {
		// For example, with five fields the condition fails and focus changes are dropped; with
		// four they reach the listener.
		if (focusChangeListener != null && fields.size() < MAX_ALLOWED_FIELDS) {
			focusChangeListener.onFocusChange(v, hasFocus);
		}
	}

	private void onRemoveButtonClick(ImageButton removeButton) {
		int idx = -1;
		// The index is found by reference. It also addresses fieldsWrapper, because both
		// collections grow and shrink together.
		for (int i = 0; i < fields.size(); ++i) {
			FieldHolder holder = fields.get(i);
			if (removeButton == holder.removeButton) {
				idx = i;
				break;
			}
		}

		if (idx != -1) {
			removeField(idx);
		}
	}

	private void removeField(int idx) {
		fields.remove(idx);
		fieldsWrapper.removeViewAt(idx);
		handleRemoveButtonsVisibility();
	}

	private void handleRemoveButtonsVisibility() {
		int count = fields.size();
		for (FieldHolder holder : fields) {
			// With one field left its button is GONE, so the last field cannot be removed from the
			// UI.
			holder.removeButton.setVisibility(count > 1 ? View.VISIBLE
					: View.GONE);
		}
	}

	private void onAddButtonClick(Button addButton) {
		if (!hasEmptyEditText()) {
			/*
			 * Do not add new field if there was an empty field, it also leaves
			 * space for the user not to make mistakes.
			 */
			addField();
		}
	}

	private boolean hasEmptyEditText() {
		boolean result = false;
		for (FieldHolder holder : fields) {
			// Only zero-length text counts; a field holding spaces is not empty.
			if (holder.editText.getText().toString().isEmpty()) {
				result = true;
				break;
			}
		}
		return result;
	}

	public void setAddButtonText(int resourceId) {
		setAddButtonText(getResources().getString(resourceId));
	}

	public void setAddButtonText(String text) {
		addButton.setText(text);
	}

	public String[] getTexts() {
		ArrayList<String> result = new ArrayList<String>(fields.size());
		for (FieldHolder holder : fields) {
			String txt = holder.editText.getText().toString();
			// For example, fields "a", "" and "b" give ["a", "b"].
			if (!txt.isEmpty()) {
				result.add(txt);
			}
		}

		return result.toArray(new String[] {});
	}

	public void setTexts(String[] texts) {
		// A null array leaves the current fields untouched, while an empty array resets to a
		// single blank field.
		if (null == texts) {
			return;
		}
		int size = fields.size();
		// size is read once because removeField shrinks the list; removing index 0 that many times
		// clears every field.
		for (int i = 0; i < size; ++i) {
			removeField(0);
		}

		if (texts.length == 0) {
			addField();
		} else {
			for (String txt : texts) {
				// Each new field goes through addField, so editTextAddedListener fires once per
				// text, before that text is set.
				FieldHolder newField = addField();
				newField.editText.setText(txt);
			}
		}
	}

	public void setEditTextAddedListener(
			OnEditTextAddedListener editTextAddedListener) {
		this.editTextAddedListener = editTextAddedListener;
	}

	public List<EditText> getEditTexts() {
		List<EditText> result = new ArrayList<EditText>();
		for (FieldHolder holder : fields) {
			result.add(holder.editText);
		}
		return result;
	}
	
	@Override
	public void setOnFocusChangeListener(View.OnFocusChangeListener l) {
		// Stored rather than attached to the container, so the listener receives focus changes of
		// the child EditTexts, with v being the EditText.
		this.focusChangeListener = l;
	}
}
