package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

import uk.co.galvalia.scalehelpercore.AppEdition;
import uk.co.galvalia.scalehelpercore.DataSource;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.ScaleType;
import uk.co.galvalia.scalehelpercore.model.User;

/**
 * Toggles the first minor-style flag, which is jazz minor in Jazz and harmonic minor elsewhere.
 * Prefs are reset if a style being turned off appears in the current session.
 */
class MinorStyleClickListener implements View.OnClickListener {
	final StyleFragment owner;

	MinorStyleClickListener (StyleFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick (View v) {
		final Prefs prefs = Prefs.get();
		final User user = prefs.getUser();
		if (AppEdition.isJazz()) {
			final boolean wasOn = user.isMinorJM();
			user.setMinorJM(! wasOn);
			// The flag held its old value, so a true value here means the style has just been
			// turned off.
			if (wasOn && user.getSession() != null && user.getSession().hasType(ScaleType.MINOR_JM)) {
				prefs.reset();
			}
		} else {
			final boolean wasOn = user.isMinorH();
			user.setMinorH(! wasOn);
			if (wasOn && user.getSession() != null && user.getSession().hasType(ScaleType.MINOR_H)) {
				prefs.reset();
			}
		}
		// Redraws before saving; the user is saved even when Prefs were reset.
		owner.refreshView();
		DataSource.getInstance().saveUser(user);
	}
}
