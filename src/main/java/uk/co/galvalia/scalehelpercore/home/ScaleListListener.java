/*
 * Callbacks from the scale list: leaving it, or the Scale tapped.
 */
package uk.co.galvalia.scalehelpercore.home;

import uk.co.galvalia.scalehelpercore.model.Scale;

public interface ScaleListListener {

    void onBack();
    void onScaleChosen(Scale scale);
}
