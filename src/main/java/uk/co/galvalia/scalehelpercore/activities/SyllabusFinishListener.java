package uk.co.galvalia.scalehelpercore.activities;

import uk.co.galvalia.scalehelpercore.home.BaseFragment;
import uk.co.galvalia.scalehelpercore.home.SyllabusListFragment;

/**
 * Syllabus view callbacks: back closes the whole activity, while change opens the syllabus list as
 * a forward step.
 */
class SyllabusFinishListener implements uk.co.galvalia.scalehelpercore.home.SyllabusViewCallbacks {

    SyllabusActivity activity;

    SyllabusFinishListener(SyllabusActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public void onBack() {
        // Finishes the activity rather than stepping back through fragments.
        activity.finish();
    }

    @Override
    public void onChange() {
        BaseFragment listFragment = new SyllabusListFragment(activity.syllabusListCallbacks);
        activity.showFragment(listFragment, uk.co.galvalia.scalehelpercore.LayoutAnimRes.slide_in_right, uk.co.galvalia.scalehelpercore.LayoutAnimRes.slide_out_left);
    }
}
