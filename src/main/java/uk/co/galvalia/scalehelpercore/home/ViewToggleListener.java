/*
 * Flips the auto-advance preference and redraws ShowFragment, which switches between the notes
 * view and the note list.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

import uk.co.galvalia.scalehelpercore.model.Prefs;

class ViewToggleListener implements View.OnClickListener {
	final ShowFragment owner;

	ViewToggleListener (ShowFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Prefs prefs = Prefs.get();
		prefs.setAutoAdvance(! prefs.isAutoAdvance());
		owner.refreshView();
	}
}
