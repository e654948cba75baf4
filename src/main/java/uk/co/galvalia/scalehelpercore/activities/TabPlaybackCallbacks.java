package uk.co.galvalia.scalehelpercore.activities;

import java.io.File;

import uk.co.galvalia.scalehelpercore.home.ShowCallbacks;

/**
 * Playback listener.
 */
class TabPlaybackCallbacks implements ShowCallbacks {

    final TabActivity activity;

    TabPlaybackCallbacks(final TabActivity activity) {
        this.activity = activity;
    }

    /**
     * Same 500 ms restartable start delay as TabNavigationCallbacks.startHearing.
     */
    @Override
    public void startHearing() {
        activity.playingNotes = true;
        activity.handler.removeCallbacks(activity.notePlayer);
        activity.handler.postDelayed(activity.notePlayer, 500L);
    }

    @Override
    public void playFile(File f) {
        activity.startPlayback(f);
    }

    @Override
    public void stopPlayback() {
        activity.stopPlayback();
    }

    @Override
    public boolean isPlaying() {
        // Includes note playback, so the 500 ms before its first note counts as playing.
        return (activity.isPlaying() || activity.playingNotes);
    }
}
