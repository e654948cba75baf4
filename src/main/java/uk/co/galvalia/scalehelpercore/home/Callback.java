/*
 * Declares one no-argument callback method, onAction, which returns nothing.
 */
package uk.co.galvalia.scalehelpercore.home;

public interface Callback {

    void onAction();
}
