package uk.co.galvalia.scalehelpercore.activities;

import android.view.WindowManager;

import uk.co.galvalia.scalehelpercore.audio.PlaybackCallback;

/**
 * Releases the keep-screen-on flag and resets the view when playback ends,
 * unless another playback or note playback is in progress.
 */
class PlaybackStopListener implements PlaybackCallback {

    final TabActivity activity;

    /**
     * The activity must not be null, since every callback reads its playback state and window.
     */
    PlaybackStopListener(final TabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaybackFinished() {
        // While a playback or note playback is running, the screen stays on and the view is left
        // alone.
        if ((!activity.isPlaying()) && (!activity.playingNotes)) {
            // Clearing FLAG_KEEP_SCREEN_ON lets the display time out normally again.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            activity.resetCurrentFragment();
        }
    }
}
