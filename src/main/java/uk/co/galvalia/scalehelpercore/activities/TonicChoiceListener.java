package uk.co.galvalia.scalehelpercore.activities;

import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Syllabus;

/**
 * Tonic answer of the dominant-ending dialog: sets the dominant style to true on the syllabus
 * being edited.
 */
class TonicChoiceListener implements android.content.DialogInterface.OnClickListener {

    SyllabusDomEndListener dialogListener;

    TonicChoiceListener(SyllabusDomEndListener parentListener) {
        dialogListener = parentListener;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        Prefs prefs = Prefs.get();
        Syllabus syllabus = prefs.getEditedSyllabus();
        // The tonic choice passes true; the dominant choice passes false.
        syllabus.setDomStyle(true);
    }
}
