/*
 * Handles the junior all-scales picker. Choosing a scale selects it in Prefs, refreshes labels,
 * brings the tab bar back and returns to HomeFragment. Back either leaves TabActivity or returns
 * home depending on selectFirst.
 */
package uk.co.galvalia.scalehelpercore.activities;

import android.view.View;

import uk.co.galvalia.scalehelpercore.LayoutAnimRes;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.home.HomeFragment;
import uk.co.galvalia.scalehelpercore.home.ScaleAllJnrListener;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Scale;

/**
 * Navigator for the junior all-scales picker.
 */
class TabScaleAllJnrNavigator implements ScaleAllJnrListener {

    final TabActivity activity;

    TabScaleAllJnrNavigator(final TabActivity activity) {
        this.activity = activity;
    }

    /**
     * Same back rule as TabScaleTypeJnrNavigator: leave the activity if this screen was shown first,
     * otherwise return home.
     */
    @Override
    public void onBack() {
        if (activity.selectFirst) {
            // Analysis, recording and playback are all stopped before finish() so none of them is
            // left running when the activity closes.
            activity.cancelAnalysis();
            activity.cancelRecording();
            activity.stopPlayback();
            activity.finish();
        } else {
            activity.findViewById(ViewIds.tab_bar).setVisibility(View.VISIBLE);
            activity.showFragment(new HomeFragment(activity.sessionCallbacks),
                    LayoutAnimRes.slide_in_left, LayoutAnimRes.slide_out_right);
        }
    }

    @Override
    public void onScaleChosen(Scale s) {
        // Cleared once a scale is chosen, so a later back from either junior picker returns home
        // instead of closing the activity.
        activity.selectFirst = false;
        Prefs.get().selectScale(s);
        activity.updateLabels();
        activity.findViewById(ViewIds.tab_bar).setVisibility(View.VISIBLE);
        activity.showFragment(new HomeFragment(activity.sessionCallbacks),
                LayoutAnimRes.slide_in_left, LayoutAnimRes.slide_out_right);
    }
}
