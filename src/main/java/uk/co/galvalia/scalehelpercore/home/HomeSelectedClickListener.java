package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

/**
 * Opens scale selection through chooseScale, unless the fragment is busy.
 */
class HomeSelectedClickListener implements View.OnClickListener
{
	final HomeFragment fragment;

	HomeSelectedClickListener(HomeFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		// isBusy is checked on every click, so a tap while busy is ignored, not queued.
		if (!fragment.isBusy()) {
			fragment.controller.chooseScale();
		}
	}
}
