/*
 * Handles the top-ten screen of TabActivity: back rebuilds the scores screen with the backward
 * slide, and selecting an entry opens its details with the forward slide. The highScores flag is
 * carried into DetailsFragment along with the chosen stats.
 */
package uk.co.galvalia.scalehelpercore.activities;

import uk.co.galvalia.scalehelpercore.LayoutAnimRes;
import uk.co.galvalia.scalehelpercore.home.BaseFragment;
import uk.co.galvalia.scalehelpercore.home.DetailsFragment;
import uk.co.galvalia.scalehelpercore.home.ScoresFragment;
import uk.co.galvalia.scalehelpercore.home.SelectionCallback;
import uk.co.galvalia.scalehelpercore.model.PracticeStats;

class TabSelectionListener implements SelectionCallback {

    TabActivity activity;

    TabSelectionListener(TabActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public void onBack() {
        BaseFragment scoresFragment = new ScoresFragment(activity.scoreSelectionListener);
        activity.showFragment(scoresFragment, LayoutAnimRes.slide_in_left, LayoutAnimRes.slide_out_right);
    }

    @Override
    public void onSelect(PracticeStats stats, final boolean highScores) {
        // The final parameter highScores is passed through unchanged, and DetailsFragment receives
        // the activity's detailsCallback as its callback.
        BaseFragment detailsFragment = new DetailsFragment(activity.detailsCallback, stats, highScores);
        activity.showFragment(detailsFragment, LayoutAnimRes.slide_in_right, LayoutAnimRes.slide_out_left);
    }

}
