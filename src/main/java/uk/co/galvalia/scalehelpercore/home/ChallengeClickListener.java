/*
 * Handles the sign-in challenge button. It checks that an instrument is chosen and that the user's
 * syllabus is not exhausted, and shows a dismiss-only dialog for the first check that fails.
 * Otherwise it starts playback in challenge mode.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.app.AlertDialog;
import android.view.View;

import uk.co.galvalia.scalehelpercore.DrawableIds;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.SelectionMode;
import uk.co.galvalia.scalehelpercore.model.Translations;

class ChallengeClickListener implements View.OnClickListener {
	final SignInFragment owner;

	ChallengeClickListener (SignInFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick (View v) {
		final Prefs prefs = Prefs.get();
		final Translations strings = prefs.getStrings();
		// An instrument counts as unchosen when the button text equals the default instrument's
		// localized name. This relies on SignInFragment.refreshView having set that text.
		if (owner.instrumentButton.getText().equals(prefs.getInstrumentLoader().getDefaultInstrument().getLocalizedName(strings))) {
			new AlertDialog.Builder(owner.getActivity())
					.setIcon(DrawableIds.an_icon)
					.setTitle(strings.translate("NoInstrument"))
					.setMessage(strings.translate("NoInstrumentMessage"))
					.setNegativeButton(strings.translate("Dismiss"), null)
					.show();
		} else if (prefs.getUser().getSyllabus().isExhausted()) {
			new AlertDialog.Builder(owner.getActivity())
					.setIcon(DrawableIds.an_icon)
					.setTitle(strings.translate("ChallengeMeDisabled"))
					.setMessage(strings.translate("ChallengeMeDisabledMessage1"))
					.setNegativeButton(strings.translate("Dismiss"), null)
					.show();
		} else {
			owner.callbacks.startPlayback(SelectionMode.CHALLENGE);
		}
	}
}
