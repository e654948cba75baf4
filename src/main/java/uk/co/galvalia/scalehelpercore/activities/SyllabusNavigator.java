/*
 * Drives the syllabus editor's navigation. Making or editing a syllabus stores a working syllabus
 * in Prefs, records the title it started with in pendingTitle and opens the scale type picker.
 * Done either shows the syllabus view or closes the activity.
 */
package uk.co.galvalia.scalehelpercore.activities;

import uk.co.galvalia.scalehelpercore.LayoutAnimRes;
import uk.co.galvalia.scalehelpercore.home.ScaleTypeFragment;
import uk.co.galvalia.scalehelpercore.home.SyllabusCallbacks;
import uk.co.galvalia.scalehelpercore.home.SyllabusViewFragment;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Syllabus;

/**
 * Callbacks from syllabus view.
 */
class SyllabusNavigator implements SyllabusCallbacks {

    final SyllabusActivity activity;

    SyllabusNavigator(final SyllabusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMake() {
        Syllabus syllabus = new Syllabus();
        Prefs.get().setEditedSyllabus(syllabus);
        // A new syllabus has no starting title, so pendingTitle is cleared rather than left from
        // an earlier edit.
        activity.pendingTitle = null;
        activity.showFragment(new ScaleTypeFragment(activity.scaleTypeCallbacks),
                LayoutAnimRes.slide_in_right, LayoutAnimRes.slide_out_left);
    }

    @Override
    public void onEdit(Syllabus s) {
        // Prefs holds the copy rather than s; pendingTitle keeps s's title as it stood before
        // editing.
        Syllabus syllabus = s.copy();
        Prefs.get().setEditedSyllabus(syllabus);
        activity.pendingTitle = s.getTitle();
        activity.showFragment(new ScaleTypeFragment(activity.scaleTypeCallbacks),
                LayoutAnimRes.slide_in_right, LayoutAnimRes.slide_out_left);
    }

    @Override
    public void onDone() {
        if (activity.includeShow) {
            activity.showFragment(new SyllabusViewFragment(activity.showCallbacks),
                    LayoutAnimRes.slide_in_left, LayoutAnimRes.slide_out_right);
        } else {
            activity.finish();
        }
    }
}
