package uk.co.galvalia.scalehelpercore.audio;

/**
 * Receives notice that playback ended.
 */
public interface PlaybackCallback
{

    /**
     * Called when playback has completed.
     */
    public void onPlaybackFinished();
}
