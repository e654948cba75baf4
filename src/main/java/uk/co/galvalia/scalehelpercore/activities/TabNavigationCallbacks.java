/*
 * Passes session requests from fragments on to TabActivity: choosing a scale, choosing a syllabus,
 * playing a file or notes, and starting, finishing or cancelling a recording. Choosing a scale
 * hides the tab bar and picks a picker by syllabus kind and app edition; the junior navigators
 * show the bar again when they return home.
 */
package uk.co.galvalia.scalehelpercore.activities;

import android.content.Intent;
import android.view.View;

import java.io.File;

import uk.co.galvalia.scalehelpercore.AppEdition;
import uk.co.galvalia.scalehelpercore.LayoutAnimRes;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.home.ScaleAllFragment;
import uk.co.galvalia.scalehelpercore.home.ScaleListFragment;
import uk.co.galvalia.scalehelpercore.home.ScaleTypeJnrFragment;
import uk.co.galvalia.scalehelpercore.home.SessionCallbacks;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Syllabus;

/**
 * Callbacks for controller from fragment.
 */
class TabNavigationCallbacks implements SessionCallbacks {

    final TabActivity activity;

    TabNavigationCallbacks(final TabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void chooseScale() {
        // Hidden while a picker is on screen; TabScaleAllJnrNavigator and TabScaleTypeJnrNavigator
        // make it visible again when they show HomeFragment.
        activity.findViewById(ViewIds.tab_bar).setVisibility(View.GONE);
        Syllabus syllabus = Prefs.get().getUser().getSyllabus();
        // Custom syllabuses open ScaleTypeJnrFragment in the junior edition and ScaleAllFragment
        // otherwise; any other syllabus opens ScaleListFragment with false as its second argument.
        if (syllabus.isCustom()) {
            if (AppEdition.isJunior()) {
                activity.showFragment(new ScaleTypeJnrFragment(activity.jnrListener),
                        LayoutAnimRes.slide_in_right, LayoutAnimRes.slide_out_left);
            } else {
                activity.showFragment(new ScaleAllFragment(activity.scaleAllListener),
                        LayoutAnimRes.slide_in_right, LayoutAnimRes.slide_out_left);
            }
        } else {
            activity.showFragment(new ScaleListFragment(activity.scaleListCallback, false),
                    LayoutAnimRes.slide_in_right, LayoutAnimRes.slide_out_left);
        }
    }

    @Override
    public void playFile(File f) {
        // Unlike startHearing, file playback starts at once without touching playingNotes, so
        // isPlaying below relies on activity.isPlaying() for it.
        activity.startPlayback(f);
    }

    @Override
    public void chooseSyllabus() {
        Intent intent = new Intent(activity.getApplicationContext(), SyllabusActivity.class);
        // The extra has the same name as SyllabusActivity's includeShow field, which
        // SyllabusNavigator.onDone tests to choose between the syllabus view and finishing.
        intent.putExtra("includeShow", true);
        activity.startActivity(intent);
        // Called right after startActivity so the new activity slides in from the right.
        activity.overridePendingTransition(LayoutAnimRes.slide_in_right, LayoutAnimRes.slide_out_left);
    }

    @Override
    public void updateLabels() {
        activity.updateLabels();
    }

    /**
     * Marks note playback as busy at once and starts it after 500 ms. Removing the earlier callback
     * means repeated calls restart the delay instead of stacking.
     */
    @Override
    public void startHearing() {
        activity.playingNotes = true;
        activity.handler.removeCallbacks(activity.notePlayer);
        activity.handler.postDelayed(activity.notePlayer, 500L);
    }

    @Override
    public void stopPlayback() {
        activity.stopPlayback();
    }

    @Override
    public boolean isPlaying() {
        // Counts as playing during playback and during note playback, its 500 ms delay included.
        return (activity.isPlaying() || activity.playingNotes);
    }

    @Override
    public void startRecording() {
        activity.startRecording();
    }

    @Override
    public void finishRecording() {
        activity.finishRecording();
    }

    /**
     * After recording is cancelled, the default set is loaded again so stale results are not shown.
     */
    @Override
    public void cancelRecording() {
        activity.cancelRecording();
        Prefs.get().loadDefaultSet();
    }

    @Override
    public boolean isRecording() {
        return activity.isRecording();
    }
}
