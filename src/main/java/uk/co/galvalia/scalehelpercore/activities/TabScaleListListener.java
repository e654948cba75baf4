/*
 * Handles the scale list reached from the preferences screen: going back rebuilds
 * PreferencesFragment with the backward slide, and choosing a scale switches to the home tab.
 */
package uk.co.galvalia.scalehelpercore.activities;

import uk.co.galvalia.scalehelpercore.LayoutAnimRes;
import uk.co.galvalia.scalehelpercore.home.BaseFragment;
import uk.co.galvalia.scalehelpercore.home.PreferencesFragment;
import uk.co.galvalia.scalehelpercore.home.ScaleListListener;
import uk.co.galvalia.scalehelpercore.model.Scale;

class TabScaleListListener implements ScaleListListener {

    TabActivity activity;

    TabScaleListListener(TabActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public void onBack() {
        BaseFragment prefsFragment = new PreferencesFragment(activity.preferencesCallbacks);
        activity.showFragment(prefsFragment, LayoutAnimRes.slide_in_left, LayoutAnimRes.slide_out_right);
    }

    @Override
    public void onScaleChosen(Scale scale) {
        // The chosen scale is not read here; only the tab switch happens, with false as showTab's
        // second argument.
        activity.showTab(TabPage.HOME, false);
    }

}
