/*
 * Enumerates every kind of loggable event, with each constant supplying its own category,
 * localised label and pictogram through the three abstract methods at the bottom. Labels and
 * pictures are looked up from resources through the application instance's context on every call,
 * so nothing is cached here. The category mapping feeds EventLogDaoImpl.createEvent, which writes
 * it into each new row's category column next to the type.
 */
package com.ixravo.tabi.event.log.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ixravo.tabi.TabiApplication;
import com.renvavel.mipi.R;

public enum EventType {
	
	/**
	 * The three cycle-start types share the CYCLE_START category, so a category query for it
	 * returns whichever of them was inserted last.
	 */
	ACTIVE_CYCLE_START {
		public EventCategory getCategory() {
			return EventCategory.CYCLE_START;
		}
		
		public String toLocalisedString() {
			Context context = TabiApplication.getInstance();
			return context.getString(R.string.eventType_activeCycleStart);
		};
		
		public Drawable getPicto() {
			Context context = TabiApplication.getInstance();
			return context.getResources().getDrawable(R.drawable.picto_active_cycle_start);
		};
	},
	MENSES_CYCLE_START {
		public EventCategory getCategory() {
			return EventCategory.CYCLE_START;
		}
		
		public String toLocalisedString() {
			Context context = TabiApplication.getInstance();
			return context.getString(R.string.eventType_mensesCycleStart);
		};
		
		public Drawable getPicto() {
			Context context = TabiApplication.getInstance();
			return context.getResources().getDrawable(R.drawable.picto_menses_cycle_start);
		};
	},
	PILL_CYCLE_START { 
		public EventCategory getCategory() {
			return EventCategory.CYCLE_START;
		}
		
		public String toLocalisedString() {
			Context context = TabiApplication.getInstance();
			return context.getString(R.string.eventType_pillCycleStart);
		};
		
		public Drawable getPicto() {
			Context context = TabiApplication.getInstance();
			return context.getResources().getDrawable(R.drawable.picto_pill_cycle_start);
		};
	},
	
	/**
	 * Pill taken and pill missed both fall under the PILL category.
	 */
	PILL_TAKEN {
		public EventCategory getCategory() {
			return EventCategory.PILL;
		}
		
		public String toLocalisedString() {
			Context context = TabiApplication.getInstance();
			return context.getString(R.string.eventType_pillTaken);
		};
		
		@Override
		public Drawable getPicto() {
			Context context = TabiApplication.getInstance();
			return context.getResources().getDrawable(R.drawable.picto_pill_taken);
		}
	},
	PILL_MISSED {
		public EventCategory getCategory() {
			return EventCategory.PILL;
		}
		
		public String toLocalisedString() {
			Context context = TabiApplication.getInstance();
			return context.getString(R.string.eventType_pillMissed);
		};
		
		public Drawable getPicto() {
			Context context = TabiApplication.getInstance();
			return context.getResources().getDrawable(R.drawable.picto_pill_missed);
		};
	},
	
	/**
	 * All six MENSES_ types, from start to ongoing, map to the MENSES category.
	 */
	MENSES_START {
		public EventCategory getCategory() {
			return EventCategory.MENSES;
		}
		
		public String toLocalisedString() {
			Context context = TabiApplication.getInstance();
			return context.getString(R.string.eventType_menses);
		};
		
		public Drawable getPicto() {
			Context context = TabiApplication.getInstance();
			return context.getResources().getDrawable(R.drawable.picto_menses_start);
		};
	},
	MENSES_FINISHED {
		public EventCategory getCategory() {
			return EventCategory.MENSES;
		}
		
		public String toLocalisedString() {
			Context context = TabiApplication.getInstance();
			return context.getString(R.string.eventType_mensesFinished);
		};
		
		public Drawable getPicto() {
			Context context = TabiApplication.getInstance();
			return context.getResources().getDrawable(R.drawable.picto_menses_finished);
		};
	},
	MENSES_MISSED {
		public EventCategory getCategory() {
			return EventCategory.MENSES;
		}
		
		public String toLocalisedString() {
			Context context = TabiApplication.getInstance();
			return context.getString(R.string.eventType_mensesMissed);
		};
		
		public Drawable getPicto() {
			Context context = TabiApplication.getInstance();
			return context.getResources().getDrawable(R.drawable.picto_menses_missed);
		};
	},
	MENSES_UNFINISHED {
		public EventCategory getCategory() {
			return EventCategory.MENSES;
		}
		
		public String toLocalisedString() {
			Context context = TabiApplication.getInstance();
			return context.getString(R.string.eventType_mensesUnfinished);
		};
		
		public Drawable getPicto() {
			Context context = TabiApplication.getInstance();
			return context.getResources().getDrawable(R.drawable.picto_menses_unfinished);
		};
	},
	MENSES_EMPTY {
		public EventCategory getCategory() {
			return EventCategory.MENSES;
		}
		
		public String toLocalisedString() {
			Context context = TabiApplication.getInstance();
			return context.getString(R.string.eventType_mensesEmpty);
		};
		
		// This type has no pictogram and returns null, so code that draws pictos must handle a
		// null drawable here.
		public Drawable getPicto() {
			return null;
		};
	},
	MENSES_ONGOING {
		public EventCategory getCategory() {
			return EventCategory.MENSES;
		}
		
		public String toLocalisedString() {
			Context context = TabiApplication.getInstance();
			return context.getString(R.string.eventType_mensesOngoing);
		};
		
		// Reuses the menses-start pictogram, so this type and MENSES_START look the same and
		// differ only in their labels.
		public Drawable getPicto() {
			Context context = TabiApplication.getInstance();
			return context.getResources().getDrawable(R.drawable.picto_menses_start);
		};
	},
	
	/**
	 * NOTE_ONLY and UNEXPECTED_EVENT are the two types in the NOTE_ONLY category.
	 */
	NOTE_ONLY {
		public EventCategory getCategory() {
			return EventCategory.NOTE_ONLY;
		}
		
		public String toLocalisedString() {
			Context context = TabiApplication.getInstance();
			return context.getString(R.string.eventType_noteOnly);
		};
		
		public Drawable getPicto() {
			Context context = TabiApplication.getInstance();
			return context.getResources().getDrawable(R.drawable.picto_note_only);
		};
	},
	
	/**
	 * The only type in the SYSTEM category.
	 */
	TRACK_START {			
		public EventCategory getCategory() {
			return EventCategory.SYSTEM;
		};
		
		public String toLocalisedString() {
			Context context = TabiApplication.getInstance();
			return context.getString(R.string.eventType_track_start);
		};
		
		public Drawable getPicto() {
			Context context = TabiApplication.getInstance();
			return context.getResources().getDrawable(R.drawable.picto_track_start);
		};
	},
	/**
	 * Has its own label and picture but is grouped with notes rather than in a category of its
	 * own.
	 */
	UNEXPECTED_EVENT {
		public EventCategory getCategory() {
			return EventCategory.NOTE_ONLY;
		}
		
		public String toLocalisedString() {
			Context context = TabiApplication.getInstance();
			return context.getString(R.string.eventType_unexpectedEvent);
		};
		
		public Drawable getPicto() {
			Context context = TabiApplication.getInstance();
			return context.getResources().getDrawable(R.drawable.picto_unexpected);
		};
	};
	
	/**
	 * Each constant returns a fixed category; changing a mapping affects only rows created
	 * afterwards, since stored rows keep the category written at creation.
	 */
	public abstract EventCategory getCategory();
	
	/**
	 * Reads the string through the context returned by TabiApplication.getInstance, so it depends
	 * on that instance being available when called.
	 */
	public abstract String toLocalisedString();
	
	/**
	 * Looks the drawable up from the app resources on each call; MENSES_EMPTY is the one constant
	 * that returns null.
	 */
	public abstract Drawable getPicto();
}
