/*
 * Handles taps in the scale list, where the row position picks a Scale from the fragment's
 * adapter. Outside challenge mode that Scale goes to the listener.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;
import android.widget.AdapterView;

import uk.co.galvalia.scalehelpercore.DataSource;
import uk.co.galvalia.scalehelpercore.model.Scale;

class ScaleItemClickListener implements AdapterView.OnItemClickListener {
    final ScaleListFragment fragment;

    @Override
    public void onItemClick(AdapterView av, View view, int position, long row)
    {
        Scale scale = fragment.adapter.getScaleAt(position);
        if (fragment.challenge) {
            // in challenge mode a tap toggles the mark instead of choosing the scale
            scale.setMarked(!scale.isMarked());
            // The toggled mark is saved at once, and updateLabels reloads exercises and results
            // into the adapter so the row shows the new state.
            DataSource.getInstance().saveScale(scale, -1L);
            fragment.updateLabels();
        } else {
            fragment.listener.onScaleChosen(scale);
        }
    }

    ScaleItemClickListener(ScaleListFragment scalelistfragment) {
        fragment = scalelistfragment;
    }
}
