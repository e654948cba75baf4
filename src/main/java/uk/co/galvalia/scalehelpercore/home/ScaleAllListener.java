/*
 * Callbacks from the all-types picker: back, buy button, and the chosen Scale.
 */
package uk.co.galvalia.scalehelpercore.home;

import uk.co.galvalia.scalehelpercore.model.Scale;

public interface ScaleAllListener {

    void onBack();
    void onBuy();
    void onScaleChosen(Scale scale);
}
