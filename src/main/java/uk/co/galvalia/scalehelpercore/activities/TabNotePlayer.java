/*
 * Steps through the notes of the current set as a Runnable that reschedules itself on the
 * activity's handler. Each run plays the note at noteIndex and posts itself again after that
 * note's duration. When Prefs reports that no note was played, the loop stops playback and resets
 * the current fragment.
 */
package uk.co.galvalia.scalehelpercore.activities;

import uk.co.galvalia.scalehelpercore.model.Note;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.ScaleScorer;

class TabNotePlayer implements Runnable {

    TabActivity activity;

    TabNotePlayer(TabActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public void run() {
        // When note playback is off the runnable does nothing and does not reschedule, which ends the
        // loop.
        if (activity.playingNotes) {
            boolean playingNote = Prefs.get().playNote(activity.noteIndex);
            if (playingNote) {
                ScaleScorer set = Prefs.get().getCurrentSet();
                Note note = set.getNote(activity.noteIndex);
                long duration = note.getDuration();
                // postDelayed takes milliseconds, so a note with duration 500 brings the next run
                // 500 ms later, and that run plays noteIndex plus one because of the increment
                // below.
                activity.handler.postDelayed(this, duration);
                activity.noteIndex++;
            } else {
                // Pending posts of this runnable are removed before playback stops, so no queued
                // run is left on the handler.
                activity.handler.removeCallbacks(this);
                activity.stopPlayback();
                activity.resetCurrentFragment();
            }
        }
    }
}
