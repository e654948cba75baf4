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
     * Same 500 ms restartable hide delay as TabNavigationCallbacks.startHearing.
     */
    @Override
    public void startHearing() {
        activity.importing = true;
        activity.handler.removeCallbacks(activity.pollRunnable);
        activity.handler.postDelayed(activity.pollRunnable, 500L);
    }

    @Override
    public void playFile(File f) {
        activity.startImport(f);
    }

    @Override
    public void stopPlayback() {
        activity.cancelImport();
    }

    @Override
    public boolean isPlaying() {
        // Includes the hide delay, so the 500 ms before hiding counts as playing.
        return (activity.isImporting() || activity.importing);
    }
}
