/*
 * All-scales chooser callbacks for the tab activity. They handle a chosen scale and back presses
 * in the same way as the list navigator, and add a buy action that opens the store through
 * AppUtils.
 */
package uk.co.galvalia.scalehelpercore.activities;

import android.view.View;

import uk.co.galvalia.scalehelpercore.AppUtils;
import uk.co.galvalia.scalehelpercore.LayoutAnimRes;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.home.HomeFragment;
import uk.co.galvalia.scalehelpercore.home.ScaleAllListener;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Scale;

class TabScaleAllNavigator implements ScaleAllListener
{
	final TabActivity activity;

	TabScaleAllNavigator(TabActivity activity_in)
	{
		activity = activity_in;
	}
	
	@Override
	public void onBuy()
	{
		AppUtils.openStore(activity.context);
	}

	@Override
	public void onScaleChosen(Scale scale) 
	{
		// selectFirst is cleared so that a later switch to the home tab shows HomeFragment instead
		// of this chooser.
		activity.selectFirst = false;
		Prefs.get().selectScale(scale);
		activity.updateLabels();
		// The tab bar must be made visible here because showTab hid it for the all-scales fragment
		// and showFragment does not touch it.
		activity.findViewById(ViewIds.tab_bar).setVisibility(View.VISIBLE);
		activity.showFragment(new HomeFragment(activity.sessionCallbacks), LayoutAnimRes.slide_in_left, LayoutAnimRes.slide_out_right);
	}

	@Override
	public void onBack()
	{
		// When the chooser was the entry screen, back cancels analysis and recording, stops
		// playback and finishes the activity; otherwise it returns to the home fragment.
		if (activity.selectFirst) 
		{
			activity.cancelAnalysis();
			activity.cancelRecording();
			activity.stopPlayback();
			activity.finish();
		}
		else
		{
			activity.findViewById(ViewIds.tab_bar).setVisibility(View.VISIBLE);
			activity.showFragment(new HomeFragment(activity.sessionCallbacks), LayoutAnimRes.slide_in_left, LayoutAnimRes.slide_out_right);
		}
	}
}
