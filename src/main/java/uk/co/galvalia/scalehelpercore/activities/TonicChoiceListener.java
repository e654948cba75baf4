package uk.co.galvalia.scalehelpercore.activities;

/**
 * Tonic answer of the dominant-ending dialog: sets the dominant style to true on the syllabus
 * being edited.
 */
class TonicChoiceListener implements android.content.DialogInterface.OnClickListener {

    SyllabusDomEndListener dialogListener;

    TonicChoiceListener(SyllabusDomEndListener parentFragment) {
        dialogListener = parentFragment;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        uk.co.galvalia.scalehelpercore.model.Prefs prefs = uk.co.galvalia.scalehelpercore.model.Prefs.get();
        uk.co.galvalia.scalehelpercore.model.Syllabus instrument = prefs.getEditedSyllabus();
        // The tonic choice passes true; the dominant choice passes false.
        instrument.setDomStyle(true);
    }
}
