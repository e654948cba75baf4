package uk.co.galvalia.scalehelpercore.activities;

import uk.co.galvalia.scalehelpercore.home.BaseFragment;

/**
 * When tempo editing finishes, returns to the scale-type list, sliding in from the left.
 */
class SyllabusTempoListener implements uk.co.galvalia.scalehelpercore.home.TempoCallback {

    SyllabusActivity activity;

    SyllabusTempoListener(SyllabusActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public void onDone() {
        BaseFragment listFragment = new uk.co.galvalia.scalehelpercore.home.ScaleTypeFragment(activity.scaleTypeCallbacks);
        activity.showFragment(listFragment, uk.co.galvalia.scalehelpercore.LayoutAnimRes.slide_in_left, uk.co.galvalia.scalehelpercore.LayoutAnimRes.slide_out_right);
    }
}
