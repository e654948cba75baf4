/*
 * Scale-list callbacks for the tab activity. Choosing a scale selects it in Prefs, clears
 * selectFirst, refreshes the tab labels and returns to the home fragment with the tab bar visible.
 */
package uk.co.galvalia.scalehelpercore.activities;

import android.view.View;

import uk.co.galvalia.scalehelpercore.LayoutAnimRes;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.home.HomeFragment;
import uk.co.galvalia.scalehelpercore.home.ScaleListListener;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Scale;

class TabNavigator implements ScaleListListener 
{
	final TabActivity activity;

	TabNavigator(TabActivity activity_in) 
	{
		activity = activity_in;
	}

	@Override
	public void onBack()
	{
		// In select-first mode the list was the entry screen, so back tears down audio work and
		// closes the activity instead of going home.
		if (activity.selectFirst) 
		{
			activity.cancelAnalysis();
			activity.cancelRecording();
			activity.stopPlayback();
			activity.finish();
		}
		else
		{
			// The tab bar is shown again because showTab hid it for the list and showFragment
			// leaves it as it is.
			activity.findViewById(ViewIds.tab_bar).setVisibility(View.VISIBLE);
			activity.showFragment(new HomeFragment(activity.sessionCallbacks), LayoutAnimRes.slide_in_left, LayoutAnimRes.slide_out_right);
		}
	}

	@Override
	public void onScaleChosen(Scale scale) 
	{
		// Clearing selectFirst means a later switch to the home tab builds HomeFragment rather
		// than the chooser.
		activity.selectFirst = false;
		Prefs.get().selectScale(scale);
		activity.updateLabels();
		activity.findViewById(ViewIds.tab_bar).setVisibility(View.VISIBLE);
		activity.showFragment(new HomeFragment(activity.sessionCallbacks), LayoutAnimRes.slide_in_left, LayoutAnimRes.slide_out_right);
	}
}
