/*
 * Opens the top-ten list for a scale from the scores screen, in high-score or mean-score mode. The
 * two handlers differ only in the flag passed to TopTenFragment, true for high scores and false
 * for mean scores, and both use the forward slide.
 */
package uk.co.galvalia.scalehelpercore.activities;

import uk.co.galvalia.scalehelpercore.LayoutAnimRes;
import uk.co.galvalia.scalehelpercore.home.BaseFragment;
import uk.co.galvalia.scalehelpercore.home.ScoreSelectionListener;
import uk.co.galvalia.scalehelpercore.home.TopTenFragment;
import uk.co.galvalia.scalehelpercore.model.Scale;

class TabScoresListener implements ScoreSelectionListener {

    TabActivity activity;

    TabScoresListener(TabActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public void onHighScoreSelected(Scale scale) {
        BaseFragment topTenFragment = new TopTenFragment(activity.selectionCallback, scale, true);
        activity.showFragment(topTenFragment, LayoutAnimRes.slide_in_right, LayoutAnimRes.slide_out_left);
    }

    @Override
    public void onMeanScoreSelected(Scale scale) {
        // TabDetailsListener builds the same TopTenFragment with whatever flag it is given when
        // leaving a details screen.
        BaseFragment topTenFragment = new TopTenFragment(activity.selectionCallback, scale, false);
        activity.showFragment(topTenFragment, LayoutAnimRes.slide_in_right, LayoutAnimRes.slide_out_left);
    }

}
