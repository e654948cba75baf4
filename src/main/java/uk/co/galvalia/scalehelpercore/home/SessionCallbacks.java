package uk.co.galvalia.scalehelpercore.home;

import java.io.File;

/**
 * Host hooks for the session screen; the two boolean methods report whether playback or recording
 * is running.
 */
public interface SessionCallbacks {
    void chooseScale();

    void playFile(File file);

    void chooseSyllabus();

    void updateLabels();

    void startHearing();

    void stopPlayback();

    boolean isPlaying();

    void startRecording();

    void finishRecording();

    void cancelRecording();

    boolean isRecording();
}
