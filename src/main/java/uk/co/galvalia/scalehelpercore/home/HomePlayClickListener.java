package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

import uk.co.galvalia.scalehelpercore.model.Prefs;

/**
 * Home play button: starts or stops playback, then refreshes the fragment in every case.
 */
class HomePlayClickListener implements View.OnClickListener
{
	final HomeFragment fragment;

	HomePlayClickListener(HomeFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		//-- Hear it or play back when idle, otherwise stop playing

		if (!fragment.controller.isPlaying()) {
			// With no enabled scorer, the labelled recording file is replayed; otherwise the
			// exercise is played through startHearing.
			if ((Prefs.get().getCurrentSet() == null) ||
					!Prefs.get().getCurrentSet().getEnabled()) {
				// The null test runs first, so getEnabled is never called on a null set.
				fragment.controller.playFile(Prefs.get().getSoundCache().getTmpFile());
			} else {
				fragment.controller.startHearing();
			}
		} else {
			fragment.controller.stopPlayback();
		}
		fragment.refresh();
	}
}
