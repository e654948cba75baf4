package uk.co.galvalia.scalehelpercore.activities;

/**
 * Plays the current set one note at a time, scheduling itself again after each note's duration.
 */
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
            boolean playingNote = uk.co.galvalia.scalehelpercore.model.Prefs.get().playNote(activity.noteIndex);
            if (playingNote) {
                uk.co.galvalia.scalehelpercore.model.ScaleScorer set = uk.co.galvalia.scalehelpercore.model.Prefs.get().getCurrentSet();
                uk.co.galvalia.scalehelpercore.model.Note note = set.getNote(activity.noteIndex);
                long duration = note.getDuration();
                // The next run is timed by the note just started; the index moves on only after
                // scheduling.
                activity.handler.postDelayed(this, duration);
                activity.noteIndex++;
            } else {
                activity.handler.removeCallbacks(this);
                activity.stopPlayback();
                activity.resetCurrentFragment();
            }
        }
    }
}
