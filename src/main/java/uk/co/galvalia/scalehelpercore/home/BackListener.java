/*
 * Hook that InstrumentsFragment calls when back is pressed.
 */
package uk.co.galvalia.scalehelpercore.home;

public interface BackListener {
    void onBack();
}
