/*
 * Tab-bar click handler that switches the owning tab activity to the show tab without animation.
 */
package uk.co.galvalia.scalehelpercore.activities;

import android.view.View;

class ShowTabClickListener implements View.OnClickListener
{
	final TabActivity activity;

	ShowTabClickListener(TabActivity activity_in)
	{
		activity = activity_in;
	}
	
	@Override
	public void onClick(View v) 
	{
		activity.showTab(TabPage.SHOW, false);
	}
}
