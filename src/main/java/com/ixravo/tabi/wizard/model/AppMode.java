package com.ixravo.tabi.wizard.model;

/**
 * Defines the mode of the application:
 * <ul>
 * <li>{@link AppMode#MENSES} - keeping track of a menses</li>
 * <li>{@link AppMode#PILL} - keeping track of a pill taking</li>
 * </ul>
 */
public enum AppMode {

    MENSES,
    PILL;

    /**
     * Initialise a {@link AppMode} object from the given string.
     * 
     * @param from the string representation
     * @return the object, or null if the given string matches no mode
     */
    public static AppMode fromString(String from) {
        AppMode result = null;
        for (AppMode mode: values()) {
            // Compares against the constant name exactly and case-sensitively, so a null or
            // unknown string leaves the result null.
            if (mode.toString().equals(from)) {
                result = mode;
                break;
            }
        }
        return result;
    }
}
