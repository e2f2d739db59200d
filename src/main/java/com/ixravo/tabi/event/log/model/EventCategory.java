package com.ixravo.tabi.event.log.model;

import android.content.Context;

import com.ixravo.tabi.TabiApplication;
import com.renvavel.mipi.R;

public enum EventCategory {
	MENSES,
	PILL,
	CYCLE_START,
	NOTE_ONLY,
	SYSTEM;
	
	/**
	 * Reads from the application's string resources; a constant without a case here returns null.
	 */
	public String toLocalisedString() {
		Context context = TabiApplication.getInstance();
		String textId = null;
		switch(this) {
		case MENSES:
			textId = context.getString(R.string.eventCategory_menses);
			break;
		case PILL:
			textId = context.getString(R.string.eventCategory_pill);
			break;
		case CYCLE_START:
			textId = context.getString(R.string.eventCategory_cycleStart);
			break;
		case NOTE_ONLY:
			textId = context.getString(R.string.eventCategory_noteOnly);
			break;
		case SYSTEM:
			textId = context.getString(R.string.eventCategory_system);
			break;
		}
		return textId;
	}
}
