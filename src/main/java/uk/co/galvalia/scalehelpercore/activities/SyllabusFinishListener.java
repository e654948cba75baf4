/*
 * Handles the syllabus view screen: back closes SyllabusActivity, and change opens the syllabus
 * list with the forward slide.
 */
package uk.co.galvalia.scalehelpercore.activities;

import uk.co.galvalia.scalehelpercore.LayoutAnimRes;
import uk.co.galvalia.scalehelpercore.home.BaseFragment;
import uk.co.galvalia.scalehelpercore.home.SyllabusListFragment;
import uk.co.galvalia.scalehelpercore.home.SyllabusViewCallbacks;

class SyllabusFinishListener implements SyllabusViewCallbacks {

    SyllabusActivity activity;

    SyllabusFinishListener(SyllabusActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public void onBack() {
        // Finishing ends the activity instead of showing another fragment, so back leaves the
        // syllabus editor entirely.
        activity.finish();
    }

    @Override
    public void onChange() {
        BaseFragment listFragment = new SyllabusListFragment(activity.syllabusListCallbacks);
        activity.showFragment(listFragment, LayoutAnimRes.slide_in_right, LayoutAnimRes.slide_out_left);
    }
}
