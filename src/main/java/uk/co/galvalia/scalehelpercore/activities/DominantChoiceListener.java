package uk.co.galvalia.scalehelpercore.activities;

/**
 * Dominant answer of the dominant-ending dialog: sets the dominant style to false on the
 * syllabus being edited.
 */
class DominantChoiceListener implements android.content.DialogInterface.OnClickListener {

    SyllabusDomEndListener dialogListener;

    DominantChoiceListener(SyllabusDomEndListener parentFragment) {
        dialogListener = parentFragment;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        uk.co.galvalia.scalehelpercore.model.Prefs prefs = uk.co.galvalia.scalehelpercore.model.Prefs.get();
        uk.co.galvalia.scalehelpercore.model.Syllabus instrument = prefs.getEditedSyllabus();
        // The dominant choice passes false; the tonic choice passes true.
        instrument.setDomStyle(false);
    }
}
