/*
 * Handles the saved-files screen of TabActivity: using a file loads it, switches to the home tab
 * and starts pitch analysis, while renaming opens a name prompt. Renaming hides the tab bar and
 * records the old name in pendingName; TabRenameListener later compares the entered name against
 * it and shows the bar again.
 */
package uk.co.galvalia.scalehelpercore.activities;

import android.view.View;

import uk.co.galvalia.scalehelpercore.LayoutAnimRes;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.home.BaseFragment;
import uk.co.galvalia.scalehelpercore.home.FileListener;
import uk.co.galvalia.scalehelpercore.home.NameFragment;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.SoundCache;
import uk.co.galvalia.scalehelpercore.pitch.ProcessTask;

class TabFileListener implements FileListener {

    TabActivity activity;

    TabFileListener(TabActivity parentActivity) {
        activity = parentActivity;
    }

    public void resetView() {
        activity.resetCurrentFragment();
    }

    @Override
    public void useFile(String fileName) {
        Prefs prefs = Prefs.get();
        SoundCache soundCache = prefs.getSoundCache();
        soundCache.loadSound(fileName);
        prefs.setCurrentSet(null);
        activity.showTab(TabPage.HOME, true);
        // executePendingTransactions applies the tab switch immediately, so resetView runs only
        // after that switch has taken effect.
        activity.getSupportFragmentManager().executePendingTransactions();
        resetView();
        // A new analysis starts only when there is no task yet or the last one has finished; if
        // one is still running, the file is loaded and shown but no second task is started.
        if (activity.analysisTask == null || activity.analysisTask.isFinished()) {
            // The overlay is made visible before the task is created and started.
            activity.overlayView.setVisibility(View.VISIBLE);
            activity.analysisTask = new ProcessTask(activity.taskListener, prefs, activity.progressBar);
            // The flag is reset before execute so the new run starts with results hidden.
            activity.recordingFinished = false;
            activity.analysisTask.execute();
        }
    }

    @Override
    public void renameFile(final String name) {
        activity.findViewById(ViewIds.tab_bar).setVisibility(View.GONE);
        // pendingName keeps the current name both to pre-fill the prompt and for
        // TabRenameListener's unchanged-name check.
        activity.pendingName = name;
        BaseFragment fragment = new NameFragment(activity.nameCallback, "EnterFileName", activity.pendingName);
        activity.showFragment(fragment, LayoutAnimRes.slide_in_right, LayoutAnimRes.slide_out_left);
    }
}
