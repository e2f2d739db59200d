package com.ixravo.tabi.wizard.model;

import android.content.Context;

import com.ixravo.tabi.TabiApplication;
import com.renvavel.mipi.R;

/**
 * Represents one stages of a cycle:
 * <ul>
 * <li>{@link CycleType#PILL} - for taking a pill</li>
 * <li>{@link CycleType#ACTIVE} - between the pills, woman can do whatever</li>
 * <li>{@link CycleType#MENSES} - in this length, woman's monthly is expected</li>
 * </ul>
 */
public enum CycleType {
    PILL,
    ACTIVE,
    MENSES;

    /**
     * Initialise a {@link CycleType} object from the given string.
     * 
     * @param from the string representation
     * @return the object, or null if the given string matches no type
     */
    public static CycleType fromString(String from) {
        CycleType result = null;
        for (CycleType c: values()) {
            // Compares against the constant name exactly and case-sensitively, so null, other
            // casing or unknown text returns null.
            if (c.toString().equals(from)) {
                result = c;
                break;
            }
        }
        return result;
    }

    /**
     * Returns a localised name
     * @return the name
     */
    public String toLocalisedString() {
        String result = null;
        // Uses the application instance as context, so this can be called without a fragment or
        // activity at hand.
        Context context = TabiApplication.getInstance();
        if (this == PILL) {
            result = context.getString(R.string.cycleStage_pillTaking);
        }
        else if (this == ACTIVE) {
            result = context.getString(R.string.cycleStage_active);
        }
        else if (this == MENSES) {
            result = context.getString(R.string.cycleStage_menses);
        }
        // Null only if a constant is added without a matching branch above.
        return result;
    }
}
