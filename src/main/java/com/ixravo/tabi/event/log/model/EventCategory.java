/*
 * Lists the groups that event types fall into and turns each into display text by looking up its
 * string resource through the application instance's context. Each constant has its own case, so
 * the switch sets the text for all of them.
 */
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
	
	public String toLocalisedString() {
		Context context = TabiApplication.getInstance();
		String text = null;
		switch(this) {
		case MENSES:
			text = context.getString(R.string.eventCategory_menses);
			break;
		case PILL:
			text = context.getString(R.string.eventCategory_pill);
			break;
		case CYCLE_START:
			text = context.getString(R.string.eventCategory_cycleStart);
			break;
		case NOTE_ONLY:
			text = context.getString(R.string.eventCategory_noteOnly);
			break;
		case SYSTEM:
			text = context.getString(R.string.eventCategory_system);
			break;
		}
		return text;
	}
}
