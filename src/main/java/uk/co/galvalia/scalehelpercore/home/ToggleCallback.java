package uk.co.galvalia.scalehelpercore.home;

/**
 * Lets the owner know about an enabled state worked out from the current syllabus.
 */
public interface ToggleCallback {

    /**
     * True means enabled.
     */
    public void onEnabledChanged(boolean enabled);
}
