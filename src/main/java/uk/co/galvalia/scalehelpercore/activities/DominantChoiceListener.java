package uk.co.galvalia.scalehelpercore.activities;

import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Syllabus;

/**
 * Dominant answer of the dominant-ending dialog: sets the dominant style to false on the
 * syllabus being edited.
 */
class DominantChoiceListener implements android.content.DialogInterface.OnClickListener {

    SyllabusDomEndListener dialogListener;

    DominantChoiceListener(SyllabusDomEndListener parentListener) {
        dialogListener = parentListener;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        Prefs prefs = Prefs.get();
        Syllabus syllabus = prefs.getEditedSyllabus();
        // The dominant choice passes false; the tonic choice passes true.
        syllabus.setDomStyle(false);
    }
}
