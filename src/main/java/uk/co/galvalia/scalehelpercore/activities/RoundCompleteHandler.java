/*
 * Finishes a practice round once analysis completes. The scorer's result becomes the current set.
 * For a kept, finished recording with score data, it celebrates a new best, offers to adopt an
 * octave shift and saves the result. In challenge mode it also flags an answer as pending. Labels
 * and the current fragment are refreshed in every case.
 */
package uk.co.galvalia.scalehelpercore.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import uk.co.galvalia.scalehelpercore.RawRes;
import uk.co.galvalia.scalehelpercore.DrawableIds;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.PracticeStats;
import uk.co.galvalia.scalehelpercore.model.ScaleScorer;
import uk.co.galvalia.scalehelpercore.model.SelectionMode;
import uk.co.galvalia.scalehelpercore.model.Translations;
import uk.co.galvalia.scalehelpercore.model.User;
import uk.co.galvalia.scalehelpercore.pitch.TaskListener;

/**
 * Round tasks to be done on completion.
 */
class RoundCompleteHandler implements TaskListener {

    final TabActivity activity;

    RoundCompleteHandler(final TabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        Prefs prefs = Prefs.get();
        activity.overlayView.setVisibility(View.GONE);
        ScaleScorer scorer = activity.analysisTask.getResult();
        // Stored even when null and before the checks below; ChangeOctaveClickListener later reads
        // this set's exercise.
        prefs.setCurrentSet(scorer);
        if ((activity.recordingKept) && (scorer != null) && activity.recordingFinished) {
            User user = prefs.getUser();
            PracticeStats stats = scorer.getScoreData();
            if (stats != null) {
                // Loaded before saveResult further down, so the comparison is against the earlier
                // best rather than this round.
                PracticeStats old = user.loadSession(scorer.getExercise());
                // For example 19.9 earns nothing, 45.0 against an old 45.0 earns the celebration,
                // and any score from 20 up counts when no earlier session exists.
                if (stats.getPercent() >= 20.0) {
                    if ((old == null) || (stats.getPercent() >= old.getPercent())) {
                        if (!scorer.getOctaveShifted()) {
                            Toast.makeText(activity.context, Prefs.get().getStrings()
                                    .translate("HighScore") + " " + stats.getPercent(), Toast.LENGTH_LONG).show();
                        }
                        // The celebration is not started over a playback that is already running.
                        if (!activity.isPlaying()) {
                            activity.startPlaybackById(RawRes.celebration);
                        }
                    }
                }
                // Offered whatever the score, since it sits outside the 20 percent check.
                if (scorer.getOctaveShifted()) {
                    final Translations strings = prefs.getStrings();
                    new AlertDialog.Builder(activity.context).setIcon(DrawableIds.an_icon).setTitle(null)
                            .setMessage(strings.translate("ChangeOct"))
                            .setPositiveButton(strings.translate("Change"),
                                    new ChangeOctaveClickListener(this))
                            .setNegativeButton(strings.translate("Dismiss"), null).show();
                }
                prefs.getUser().saveResult(stats);
            }
            // Set for any kept, finished round, even one without score data.
            if (prefs.isMode(SelectionMode.CHALLENGE)) {
                prefs.setAnswerPending(true);
            }
        }
        activity.updateLabels();
        activity.resetCurrentFragment();
    }
}
