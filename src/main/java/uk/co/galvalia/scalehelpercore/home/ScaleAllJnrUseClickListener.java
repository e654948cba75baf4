package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

import uk.co.galvalia.scalehelpercore.model.NoteName;
import uk.co.galvalia.scalehelpercore.model.OctaveSpan;
import uk.co.galvalia.scalehelpercore.model.Scale;

/**
 * Builds a Scale from the fixed type and the two spinners.
 */
class ScaleAllJnrUseClickListener implements View.OnClickListener {
    final ScaleAllJnrFragment fragment;

    @Override
    public void onClick(View view) {

        // The casts require the first spinner to hold NoteName items and the second OctaveSpan
        // items.
        Scale scale = new Scale(
                fragment.chosenKey,
                (NoteName) fragment.firstSpinner.getSelectedItem(),
                (OctaveSpan) fragment.secondSpinner.getSelectedItem());

        fragment.listener.onScaleChosen(scale);
    }

    ScaleAllJnrUseClickListener(ScaleAllJnrFragment scalealljnrfragment) {
        fragment = scalealljnrfragment;
    }
}
