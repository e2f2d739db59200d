package com.ixravo.tabi.common;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher for listeners that only care about onTextChanged, which subclasses implement.
 */
public abstract class AbstractTextWatcer implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
