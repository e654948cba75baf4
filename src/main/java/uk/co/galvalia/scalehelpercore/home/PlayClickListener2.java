package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

import uk.co.galvalia.scalehelpercore.model.Prefs;

class PlayClickListener2 implements View.OnClickListener
{
	final HomeFragment fragment;

	PlayClickListener2(HomeFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		//-- Hear it or play back when idle, otherwise stop playing

		if (!fragment.controller.isEnabledA()) {
			// With no enabled scorer, the labelled recording file is replayed; otherwise the
			// exercise is played through onQuaternary.
			if ((Prefs.get().getCurrentSet() == null) ||
					!Prefs.get().getCurrentSet().getEnabled()) {
				fragment.controller.onFileSelected(Prefs.get().getSoundCache().getTmpFile());
			} else {
				fragment.controller.onQuaternary();
			}
		} else {
			fragment.controller.onQuinary();
		}
		fragment.refresh();
	}
}
