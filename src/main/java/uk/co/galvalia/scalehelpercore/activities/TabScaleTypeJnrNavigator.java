/*
 * Handles the junior scale type picker. Choosing a type moves forward to the all-scales junior
 * fragment for that type. Back either closes TabActivity, when selectFirst is set, or restores the
 * tab bar and returns to HomeFragment.
 */
package uk.co.galvalia.scalehelpercore.activities;

import android.view.View;

import uk.co.galvalia.scalehelpercore.LayoutAnimRes;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.home.HomeFragment;
import uk.co.galvalia.scalehelpercore.home.JnrListener;
import uk.co.galvalia.scalehelpercore.home.ScaleAllJnrFragment;
import uk.co.galvalia.scalehelpercore.model.ScaleType;

/**
 * Normal back navigation.
 */
class TabScaleTypeJnrNavigator implements JnrListener {

    final TabActivity activity;

    TabScaleTypeJnrNavigator(final TabActivity activity) {
        this.activity = activity;
    }

    /**
     * When this screen was the first one shown, back leaves the activity. Analysis is cancelled,
     * recording cancelled and any playback stopped before finish().
     */
    @Override
    public void onBack() {
        if (activity.selectFirst) {
            activity.cancelAnalysis();
            activity.cancelRecording();
            activity.stopPlayback();
            activity.finish();
        } else {
            // The bar was hidden by TabNavigationCallbacks.chooseScale and has to be made visible
            // before going home.
            activity.findViewById(ViewIds.tab_bar).setVisibility(View.VISIBLE);
            activity.showFragment(new HomeFragment(activity.sessionCallbacks), LayoutAnimRes.slide_in_left,
                    LayoutAnimRes.slide_out_right);
        }
    }

    @Override
    public void onTypeSelected(ScaleType type) {
        // The chosen type goes to the fragment, and its scale choice comes back through
        // activity.scaleAllJnrListener, sliding in from the right as forward navigation.
        activity.showFragment(new ScaleAllJnrFragment(activity.scaleAllJnrListener, type),
                LayoutAnimRes.slide_in_right, LayoutAnimRes.slide_out_left);
    }
}
