/*
 * Returns the syllabus editor to its syllabus list when the action fires, showing a new
 * SyllabusListFragment wired to the activity's list callbacks with the backward slide.
 */
package uk.co.galvalia.scalehelpercore.activities;

import uk.co.galvalia.scalehelpercore.LayoutAnimRes;
import uk.co.galvalia.scalehelpercore.home.Action;
import uk.co.galvalia.scalehelpercore.home.BaseFragment;
import uk.co.galvalia.scalehelpercore.home.SyllabusListFragment;

class SyllabusBuyBackListener implements Action {

    SyllabusActivity activity;

    SyllabusBuyBackListener(SyllabusActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public void onAction() {
        // A new list fragment is built on each call rather than reusing an earlier one.
        BaseFragment listFragment = new SyllabusListFragment(activity.syllabusListCallbacks);
        activity.showFragment(listFragment, LayoutAnimRes.slide_in_left, LayoutAnimRes.slide_out_right);
    }
}
