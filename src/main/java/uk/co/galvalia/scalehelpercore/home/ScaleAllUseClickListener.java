/*
 * Builds a Scale from the type, root and range spinners of the all-types picker and passes it to
 * the listener's onScaleChosen. Each cast requires the matching spinner's adapter to hold
 * ScaleType, NoteName or OctaveSpan items.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

import uk.co.galvalia.scalehelpercore.model.NoteName;
import uk.co.galvalia.scalehelpercore.model.OctaveSpan;
import uk.co.galvalia.scalehelpercore.model.Scale;
import uk.co.galvalia.scalehelpercore.model.ScaleType;

class ScaleAllUseClickListener implements View.OnClickListener {
    final ScaleAllFragment fragment;

    @Override
    public void onClick(View view) {

        Scale scale = new Scale(
                (ScaleType)fragment.typeSpinner.getSelectedItem(),
                (NoteName) fragment.rootSpinner.getSelectedItem(),
                (OctaveSpan) fragment.rangeSpinner.getSelectedItem());

        fragment.listener.onScaleChosen(scale);
    }

    ScaleAllUseClickListener(ScaleAllFragment scaleallfragment) {
        fragment = scaleallfragment;
    }
}
