/*
 * Declares one no-argument callback, onAction, which returns nothing.
 */
package uk.co.galvalia.scalehelpercore.home;

public interface Action {

    void onAction();
 }
