package uk.co.galvalia.scalehelpercore.activities;

import android.view.WindowManager;

import uk.co.galvalia.scalehelpercore.audio.PlaybackCallback;

/**
 * Releases the keep-screen-on flag and resets the view when playback ends,
 * unless an import or hiding is in progress.
 */
class PlaybackStopListener implements PlaybackCallback {

    final TabActivity activity;

    PlaybackStopListener(final TabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaybackFinished() {
        // While an import or the hide delay is running, the screen stays on and the view is left
        // alone.
        if ((!activity.isImporting()) && (!activity.importing)) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            activity.resetCurrentFragment();
        }
    }
}
