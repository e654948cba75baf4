package uk.co.galvalia.scalehelpercore.activities;

/**
 * Enum for the five main tabs.
 */
public enum TabPage {
    /**
     * The order of constants is their ordinal order.
     */
    HOME, SHOW, SCORES, FILES, PREFS;
}
