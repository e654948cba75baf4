/*
 * Performs the play button's action for ShowFragment: stop, hear or replay, checked in the same
 * order refreshView uses for the label. It then refreshes so the label matches the new state.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.SoundCache;

class ShowPlayClickListener implements View.OnClickListener {
	final ShowFragment owner;

	ShowPlayClickListener (ShowFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick (View v) {
		if (owner.callbacks.isPlaying()) {
			owner.callbacks.stopPlayback();
		} else if (Prefs.get().getCurrentSet() != null && Prefs.get().getCurrentSet().getEnabled()) {
			owner.callbacks.startHearing();
		} else {
			final SoundCache soundCache = Prefs.get().getSoundCache();
			if (soundCache.hasTmpFile()) {
				owner.callbacks.playFile(soundCache.getTmpFile());
			}
		}
		owner.refreshView();
	}
}
