/*
 * Callbacks from the fixed-type picker: leaving it, or the chosen Scale.
 */
package uk.co.galvalia.scalehelpercore.home;

import uk.co.galvalia.scalehelpercore.model.Scale;

public interface ScaleAllJnrListener {

    void onBack();
    void onScaleChosen(Scale scale);
}
