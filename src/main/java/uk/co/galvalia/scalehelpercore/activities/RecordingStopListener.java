/*
 * Runs when recording stops: drops the keep-screen-on flag, warns with a long toast if the record
 * task is full, then either marks a kept recording as finished or discards the round by cancelling
 * analysis and resetting the view.
 */
package uk.co.galvalia.scalehelpercore.activities;

import android.view.WindowManager;
import android.widget.Toast;

import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.audio.RecordingCallback;

/**
 * Recording complete task.
 */
class RecordingStopListener implements RecordingCallback {

    final TabActivity activity;

    RecordingStopListener(final TabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecordingFinished() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if ((activity.recordTask != null) && activity.recordTask.isFull()) {
            Toast.makeText(activity.context,
                    Prefs.get().getStrings().translate("LongRecording"),
                    Toast.LENGTH_LONG).show();
        }
        if (activity.recordingKept) {
            activity.analysisTask.cancel();
            // RoundCompleteHandler only scores and saves a round when this flag and recordingKept
            // are both set.
            activity.recordingFinished = true;
        } else {
            activity.analysisTask.cancel(false);
            activity.resetCurrentFragment();
            activity.updateLabels();
        }
    }
}
