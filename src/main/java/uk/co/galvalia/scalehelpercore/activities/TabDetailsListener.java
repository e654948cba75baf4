/*
 * Leaves the details screen of TabActivity by going back to the top-ten list for the given scale
 * with the backward slide. The highScores flag goes straight into TopTenFragment, so the list
 * reopens in high-score or mean-score mode as given.
 */
package uk.co.galvalia.scalehelpercore.activities;

import uk.co.galvalia.scalehelpercore.LayoutAnimRes;
import uk.co.galvalia.scalehelpercore.home.BaseFragment;
import uk.co.galvalia.scalehelpercore.home.DetailsCallback;
import uk.co.galvalia.scalehelpercore.home.TopTenFragment;
import uk.co.galvalia.scalehelpercore.model.Scale;

class TabDetailsListener implements DetailsCallback {

    TabActivity activity;

    TabDetailsListener(TabActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public void onSelect(Scale scale, boolean highScores) {
        BaseFragment topTenFragment = new TopTenFragment(activity.selectionCallback, scale, highScores);
        activity.showFragment(topTenFragment, LayoutAnimRes.slide_in_left, LayoutAnimRes.slide_out_right);
    }
}
