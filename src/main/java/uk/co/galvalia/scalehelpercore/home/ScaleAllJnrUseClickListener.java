/*
 * On a click, combines the fragment's fixed chosenKey with the selected root note and octave range
 * into a new Scale and passes it to the fragment listener's onScaleChosen.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

import uk.co.galvalia.scalehelpercore.model.NoteName;
import uk.co.galvalia.scalehelpercore.model.OctaveSpan;
import uk.co.galvalia.scalehelpercore.model.Scale;

class ScaleAllJnrUseClickListener implements View.OnClickListener {
    final ScaleAllJnrFragment fragment;

    @Override
    public void onClick(View view) {

        // The casts require the root spinner to hold NoteName items and the range spinner
        // OctaveSpan items.
        Scale scale = new Scale(
                fragment.chosenKey,
                (NoteName) fragment.rootSpinner.getSelectedItem(),
                (OctaveSpan) fragment.rangeSpinner.getSelectedItem());

        // A fresh Scale is built on each click, so the listener gets the spinners' state at that
        // moment.
        fragment.listener.onScaleChosen(scale);
    }

    ScaleAllJnrUseClickListener(ScaleAllJnrFragment scalealljnrfragment) {
        fragment = scalealljnrfragment;
    }
}
