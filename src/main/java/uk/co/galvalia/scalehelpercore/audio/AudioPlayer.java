/*
 * Plays one sound on an AsyncTask, either a bundled resource through MediaPlayer or a CAF
 * recording streamed into an AudioTrack, and reports the end to a PlaybackCallback. The
 * constructor fixes the path: a non-null mediaPlayer selects the resource branch in play and
 * requestStop, and a non-null cafFile selects the file branch in onPostExecute. On the resource
 * path play only starts the player, and finishPlayback reports the end when the completion
 * listener or requestStop calls it. On the file path the background loop writes the decoded bytes
 * and polls stopRequested, and onPostExecute reports the end.
 */
package uk.co.galvalia.scalehelpercore.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;

public class AudioPlayer extends AsyncTask<Void, Void, Void>
{

    private CafFile cafFile;
    private PlaybackCallback listener;
    private MediaPlayer mediaPlayer;
    private AudioTrack audioTrack;
    private boolean stopRequested = false;
    private boolean finished;
    private int bufferSize;

    public AudioPlayer(PlaybackCallback listener, Context context, int fileId)
    {
        this.listener = listener;
        // Because the completion listener is wired here, a resource that plays to its end calls
        // finishPlayback without any stop request.
        this.mediaPlayer = MediaPlayer.create(context, fileId);
        mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
        this.finished = false;
    }

    public AudioPlayer(PlaybackCallback listener, Context context, File cafFile)
    {
        this.listener = listener;
        this.cafFile = new CafFile(cafFile);
        this.finished = false;

        // The minimum stream buffer size is also the chunk size for each write in play.
        bufferSize = AudioTrack.getMinBufferSize(CafFile.SAMPLING_RATE,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);

        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                CafFile.SAMPLING_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize,
                AudioTrack.MODE_STREAM);
    }

    public Void play(Void... params)
    {
        int bytesWritten = 0;

        if (mediaPlayer != null) {

            mediaPlayer.start();

        } else {

            byte[] buffer = null;

            try {
                buffer = cafFile.getAudioData();

                stopRequested = false;
                finished = false;
                audioTrack.play();

                // Each pass writes at most bufferSize bytes, so a stop request is seen between
                // chunks; for a 10000-byte buffer and a 4096-byte bufferSize the writes are 4096,
                // 4096 and 1808 bytes, and then the length test ends the loop.
                while (true) {

                    int spaceLeft = buffer.length - bytesWritten;
                    int writeResult = audioTrack.write(buffer, bytesWritten, Math.min(spaceLeft, bufferSize));

                    if (writeResult > 0) {
                        bytesWritten += writeResult;
                    }

                    // A zero or negative write result also ends the loop; the track is released
                    // here, so the file path plays only once per player.
                    if (stopRequested || bytesWritten >= buffer.length || writeResult <= 0) {
                        audioTrack.stop();
                        audioTrack.release();
                        finished = true;
                        stopRequested = false;
                        break;
                    }
                }

            } catch (Exception e) {
                Log.e("AudioPlay", "ERROR during playback:" + e.getMessage());
                audioTrack.release();
                finished = true;
            }
        }

        return null;
    }

    protected void notifyFinished(Void data)
    {
        if (listener != null) {
            listener.onPlaybackFinished();
        }
    }

    public boolean requestStop()
    {
        boolean result;

        if (stopRequested || finished) {
            result = false;
        } else if (mediaPlayer != null) {
            // The resource path stops at once on the caller's thread and notifies the listener
            // from finishPlayback.
            finishPlayback();
            result = true;
        } else {
            stopRequested = true;
            result = true;
        }

        return result;
    }

    public boolean isFinished()
    {
        return finished;
    }

    public void finishPlayback()
    {
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
        stopRequested = false;
        finished = true;
        if (listener != null) {
            listener.onPlaybackFinished();
        }
    }

    @Override
    public Void doInBackground(Void... params)
    {
        return play(params);
    }

    @Override
    protected void onPostExecute(Void data)
    {
        // A resource is still playing here; its completion listener reports the end.
        if (cafFile != null) {
            notifyFinished(data);
        }
    }
}
