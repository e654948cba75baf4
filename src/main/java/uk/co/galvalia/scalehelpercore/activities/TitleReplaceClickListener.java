/*
 * Carries out the Replace choice offered by SyllabusTitleCallback for a title already in the
 * library. The stored syllabus with that title is removed from the library and storage, and the
 * edited syllabus takes its place. Affected users are then repointed and saved, and the syllabus
 * list is shown.
 */
package uk.co.galvalia.scalehelpercore.activities;

import android.content.DialogInterface;

import uk.co.galvalia.scalehelpercore.DataSource;
import uk.co.galvalia.scalehelpercore.LayoutAnimRes;
import uk.co.galvalia.scalehelpercore.home.SyllabusListFragment;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Syllabus;
import uk.co.galvalia.scalehelpercore.model.SyllabusList;
import uk.co.galvalia.scalehelpercore.model.User;

/**
 * Click listener for confirmation of syllabus replacement.
 */

class TitleReplaceClickListener implements DialogInterface.OnClickListener {

    /**
     * Kept to reach the SyllabusActivity for the final fragment switch.
     */
    final SyllabusTitleCallback outer;

    final SyllabusList library;
    final String title;
    final Syllabus syllabus;
    final Prefs prefs;

    TitleReplaceClickListener(
            final SyllabusTitleCallback syllabusTitleCallback, final SyllabusList library,
            final String title, final Syllabus syllabus, final Prefs prefs) {
        this.outer = syllabusTitleCallback;
        this.library = library;
        this.title = title;
        this.syllabus = syllabus;
        this.prefs = prefs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The old syllabus is looked up and removed before the new one, which has the same title,
        // is added.
        Syllabus oldSyllabus = library.findSyllabus(title);
        library.removeSyllabus(oldSyllabus);
        DataSource.getInstance().deleteSyllabus(oldSyllabus);
        // Replace
        library.addSyllabus(syllabus);
        DataSource.getInstance().saveSyllabus(syllabus);
        // Reassign linked instruments
        for (User u : prefs.getUserList().getUsers()) {
            // The current user is always updated and saved, even without using the old syllabus;
            // it goes through prefs.addInstrument, other users through setSyllabus.
            if (u.usesSyllabus(oldSyllabus) || u.equals(prefs.getUser())) {
                if (u.equals(prefs.getUser())) prefs.addInstrument(syllabus);
                else u.setSyllabus(syllabus);
                DataSource.getInstance().saveUser(u);
            }
        }
        outer.activity.showFragment(new SyllabusListFragment(outer.activity.syllabusListCallbacks),
                LayoutAnimRes.slide_in_left, LayoutAnimRes.slide_out_right);
    }
}
