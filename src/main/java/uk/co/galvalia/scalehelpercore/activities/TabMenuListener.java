/*
 * Handles the preferences menu of TabActivity. One action starts SyllabusActivity, one opens the
 * store, and two show further fragments with the forward slide. The last shuts down analysis,
 * recording and playback, then finishes the activity.
 */
package uk.co.galvalia.scalehelpercore.activities;

import android.content.Context;

import uk.co.galvalia.scalehelpercore.LayoutAnimRes;
import uk.co.galvalia.scalehelpercore.home.BaseFragment;
import uk.co.galvalia.scalehelpercore.home.ScaleListFragment;
import uk.co.galvalia.scalehelpercore.home.PreferencesCallbacks;
import uk.co.galvalia.scalehelpercore.home.StyleFragment;

class TabMenuListener implements PreferencesCallbacks {

    TabActivity activity;

    TabMenuListener(TabActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public void onSelectSyllabus() {
        android.content.Intent intent = new android.content.Intent(activity.getApplicationContext(), SyllabusActivity.class);
        // SyllabusActivity receives includeShow set to false, and the transition override after
        // startActivity gives the new activity the same forward slide used for fragment changes.
        intent.putExtra("includeShow", false);
        activity.startActivity(intent);
        activity.overridePendingTransition(LayoutAnimRes.slide_in_right, LayoutAnimRes.slide_out_left);
    }

    @Override
    public void onUpgrade() {
        // Unlike SyllabusActionListener, the store is opened with this activity's context field
        // cast to Context.
        uk.co.galvalia.scalehelpercore.AppUtils.openStore((Context) activity.context);
    }

    @Override
    public void onChallengeList() {
        // The scale list is opened with a true flag; TabScaleListListener is a ScaleListListener
        // that leads from such a list back to PreferencesFragment.
        BaseFragment scaleListFragment = new ScaleListFragment(activity.scaleListListener, true);
        activity.showFragment(scaleListFragment, LayoutAnimRes.slide_in_right, LayoutAnimRes.slide_out_left);
    }

    @Override
    public void onDone() {
        BaseFragment styleFragment = new StyleFragment(activity.callback);
        activity.showFragment(styleFragment, LayoutAnimRes.slide_in_right, LayoutAnimRes.slide_out_left);
    }

    @Override
    public void onChangeSignIn() {
        // Shutdown order: analysis, recording, then playback are handled before the activity
        // finishes.
        activity.cancelAnalysis();
        activity.cancelRecording();
        activity.stopPlayback();
        // The activity is finished only after the three shutdown calls have returned.
        activity.finish();
    }
}
