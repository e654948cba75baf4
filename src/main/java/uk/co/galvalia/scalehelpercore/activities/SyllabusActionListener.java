package uk.co.galvalia.scalehelpercore.activities;

import android.content.Context;

import uk.co.galvalia.scalehelpercore.home.BaseFragment;
import uk.co.galvalia.scalehelpercore.home.SyllabusListFragment;

/**
 * Routes scale-type screen events for the syllabus activity; forward steps slide in from the
 * right, backward steps from the left.
 */
class SyllabusActionListener implements uk.co.galvalia.scalehelpercore.home.ScaleTypeListener {

    SyllabusActivity activity;

    SyllabusActionListener(SyllabusActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public void onCancel() {
        BaseFragment listFragment = new SyllabusListFragment(activity.syllabusListCallbacks);
        activity.showFragment(listFragment, uk.co.galvalia.scalehelpercore.LayoutAnimRes.slide_in_left, uk.co.galvalia.scalehelpercore.LayoutAnimRes.slide_out_right);
    }

    @Override
    public void onTypeSelected(uk.co.galvalia.scalehelpercore.model.ScaleType type) {
        // The chosen type is stored before the null check, so a null choice clears the activity's
        // syllabus and leaves the current screen showing.
        activity.syllabus = type;
        BaseFragment keyFragment = null;
        if (activity.syllabus != null) {
            keyFragment = new uk.co.galvalia.scalehelpercore.home.ScaleKeyFragment(activity.progressCallbacks, activity.syllabus);
            activity.showFragment(keyFragment, uk.co.galvalia.scalehelpercore.LayoutAnimRes.slide_in_right, uk.co.galvalia.scalehelpercore.LayoutAnimRes.slide_out_left);
        }
    }

    @Override
    public void onAddNew() {
        // Adding a new type opens the store instead of any in-app editor.
        uk.co.galvalia.scalehelpercore.AppUtils.openStore((Context) activity.activity);
    }

    @Override
    public void onSave() {
        final uk.co.galvalia.scalehelpercore.model.Prefs prefs = uk.co.galvalia.scalehelpercore.model.Prefs.get();
        uk.co.galvalia.scalehelpercore.model.Translations strings = prefs.getStrings();
        // The returned scales are not used here; only the call itself happens.
        prefs.getScales();
        // Saving is decided by whether the syllabus is empty: when it is, a long toast
        // reports the syllabus as empty and no title screen is shown.
        boolean allShifted = prefs.getEditedSyllabus().isEmpty();
        if (allShifted) {
            android.widget.Toast.makeText(activity.activity, strings.translate("SyllabusIsEmpty"), android.widget.Toast.LENGTH_LONG).show();
        } else {
            // The title screen opens prefilled with the activity's pending title.
            BaseFragment fragment = new uk.co.galvalia.scalehelpercore.home.NameFragment(activity.listCallbacks, "EnterSyllabusTitle", activity.pendingTitle);
            activity.showFragment(fragment, uk.co.galvalia.scalehelpercore.LayoutAnimRes.slide_in_right, uk.co.galvalia.scalehelpercore.LayoutAnimRes.slide_out_left);
        }
    }

    @Override
    public void onTempoClicked() {
        BaseFragment fragment = new uk.co.galvalia.scalehelpercore.home.TempoFragment(activity.scoreCallbacks);
        activity.showFragment(fragment, uk.co.galvalia.scalehelpercore.LayoutAnimRes.slide_in_right, uk.co.galvalia.scalehelpercore.LayoutAnimRes.slide_out_left);
    }
}
