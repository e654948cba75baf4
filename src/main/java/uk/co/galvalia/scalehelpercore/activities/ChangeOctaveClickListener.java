/*
 * Replaces the current user's syllabus entry for the last scored exercise with one carrying that
 * exercise's octave shift, persists it and clears the stats of the entry it replaced;
 * RoundCompleteHandler offers this after an octave-shifted round.
 */
package uk.co.galvalia.scalehelpercore.activities;

import android.content.DialogInterface;

import uk.co.galvalia.scalehelpercore.DataSource;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Scale;
import uk.co.galvalia.scalehelpercore.model.ScaleType;
import uk.co.galvalia.scalehelpercore.model.Syllabus;

/**
 * Listener for octave change dialog.
 */
class ChangeOctaveClickListener implements DialogInterface.OnClickListener {

    final RoundCompleteHandler roundHandler;

    ChangeOctaveClickListener(final RoundCompleteHandler roundHandler) {
        this.roundHandler = roundHandler;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        Prefs prefs = Prefs.get();
        Scale oldScale = prefs.getCurrentSet().getExercise(); // NOSONAR - not null test above
        ScaleType scaleType = oldScale.getType();
        // For example MINOR_H becomes MINOR, so the lookup and removal below hit the general
        // syllabus entry.
        if ((scaleType == ScaleType.MINOR_H) || (scaleType == ScaleType.MINOR_M)
                || (scaleType == ScaleType.MINOR_N) || (scaleType == ScaleType.MINOR_JM)) {
            scaleType = ScaleType.MINOR;
        }
        if ((scaleType == ScaleType.DIM_SCALE_W) || (scaleType == ScaleType.DIM_SCALE_S)) {
            scaleType = ScaleType.DIM_SCALE;
        }
        // Variants are stored in the syllabus under their general scale type.
        Scale newScale = new Scale(scaleType, oldScale.getRoot(), oldScale.getRange(), oldScale.getOctaveShift());
        Syllabus s = prefs.getUser().getSyllabus();
        Scale replaced = oldScale.copy();
        // The copy keeps the exercise's own type, root and range but takes the shift still stored
        // in the syllabus; it is read here because the next line removes that entry.
        replaced.setOctaveShift(((Scale) s.getExercisesOfType(scaleType).get(oldScale.getRoot())).getOctaveShift());
        s.removeExercise(scaleType, oldScale.getRoot());
        s.addExercise(newScale);
        DataSource.getInstance().saveScale(newScale, s.getTimestamp());
        prefs.getUser().clearStats(replaced);
    }
}
