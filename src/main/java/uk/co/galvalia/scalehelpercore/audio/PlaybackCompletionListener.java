/*
 * Forwards the MediaPlayer completion event to AudioPlayer.finishPlayback, which stops and
 * releases the player and notifies its callback.
 */
package uk.co.galvalia.scalehelpercore.audio;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener
{

    final AudioPlayer audioPlayer;

    PlaybackCompletionListener(AudioPlayer audioPlayer)
    {
        this.audioPlayer = audioPlayer;
    }

    @Override
    public void onCompletion(MediaPlayer player)
    {
        audioPlayer.finishPlayback();
    }
}
