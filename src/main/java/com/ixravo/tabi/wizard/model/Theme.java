package com.ixravo.tabi.wizard.model;

/**
 * Enum for available themes/colors.
 */
public enum Theme {
    /**
     * Each constant is chosen by one button of the theme step.
     */
    CHICK,
    CONSOLIDATE,
    BUSINESS_WOMAN
}
