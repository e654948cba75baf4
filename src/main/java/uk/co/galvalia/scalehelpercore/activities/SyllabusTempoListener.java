/*
 * Leaves the tempo screen when it reports done, returning the syllabus editor to the scale-type
 * screen with the backward slide, the same screen SyllabusDomEndListener shows.
 */
package uk.co.galvalia.scalehelpercore.activities;

import uk.co.galvalia.scalehelpercore.LayoutAnimRes;
import uk.co.galvalia.scalehelpercore.home.BaseFragment;
import uk.co.galvalia.scalehelpercore.home.ScaleTypeFragment;
import uk.co.galvalia.scalehelpercore.home.TempoCallback;

class SyllabusTempoListener implements TempoCallback {

    SyllabusActivity activity;

    SyllabusTempoListener(SyllabusActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public void onDone() {
        BaseFragment listFragment = new ScaleTypeFragment(activity.scaleTypeCallbacks);
        activity.showFragment(listFragment, LayoutAnimRes.slide_in_left, LayoutAnimRes.slide_out_right);
    }
}
