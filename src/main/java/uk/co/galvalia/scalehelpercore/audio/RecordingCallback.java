package uk.co.galvalia.scalehelpercore.audio;

/**
 * Receives notice, on the main thread, that recording ended.
 */
public interface RecordingCallback
{

    /**
     * Called when a recording task has finished.
     */
    public void onRecordingFinished();
}
