package uk.co.galvalia.scalehelpercore.activities;

/**
 * Dominant answer of the dominant-ending dialog: sets all scales to false on the shared
 * instrument.
 */
class DominantChoiceListener implements android.content.DialogInterface.OnClickListener {

    SyllabusDomEndListener dialogListener;

    DominantChoiceListener(SyllabusDomEndListener parentFragment) {
        dialogListener = parentFragment;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        uk.co.galvalia.scalehelpercore.model.Prefs prefs = uk.co.galvalia.scalehelpercore.model.Prefs.get();
        uk.co.galvalia.scalehelpercore.model.Instrument instrument = prefs.getInstrument();
        // The dominant choice passes false; the tonic choice passes true.
        instrument.setAllScales(false);
    }
}
