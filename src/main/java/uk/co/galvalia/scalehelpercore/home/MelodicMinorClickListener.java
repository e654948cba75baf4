/*
 * Toggles the user's MINOR_M flag from the style screen, then redraws that screen and saves the
 * user.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

import uk.co.galvalia.scalehelpercore.DataSource;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.ScaleType;
import uk.co.galvalia.scalehelpercore.model.User;

class MelodicMinorClickListener implements View.OnClickListener {
	final StyleFragment owner;

	MelodicMinorClickListener (StyleFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick (View v) {
		final Prefs prefs = Prefs.get();
		final User user = prefs.getUser();
		final boolean wasOn = user.isMinorM();
		user.setMinorM(! wasOn);
		// Prefs are reset only when the flag is being turned off and the current session has
		// MINOR_M scales. Turning the flag on never resets.
		if (wasOn && user.getSession() != null && user.getSession().hasType(ScaleType.MINOR_M)) {
			prefs.reset();
		}
		owner.refreshView();
		DataSource.getInstance().saveUser(user);
	}
}
