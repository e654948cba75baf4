/*
 * Single completion callback, onDone, for the tempo editing screen.
 */
package uk.co.galvalia.scalehelpercore.home;

public interface TempoCallback {

    void onDone();
 }
