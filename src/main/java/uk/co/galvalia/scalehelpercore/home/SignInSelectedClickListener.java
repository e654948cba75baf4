/*
 * Handles the choose-a-scale button. It shows the no-instrument dialog when the instrument button
 * still shows the default instrument's localized name. Otherwise it asks the host to start
 * playback in selected mode.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.app.AlertDialog;
import android.view.View;

import uk.co.galvalia.scalehelpercore.DrawableIds;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.SelectionMode;
import uk.co.galvalia.scalehelpercore.model.Translations;

class SignInSelectedClickListener implements View.OnClickListener {
	final SignInFragment owner;

	SignInSelectedClickListener (SignInFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick (View v) {
		final Prefs prefs = Prefs.get();
		final Translations strings = prefs.getStrings();
		if (owner.instrumentButton.getText().equals(prefs.getInstrumentLoader().getDefaultInstrument().getLocalizedName(strings))) {
			new AlertDialog.Builder(owner.getActivity())
					.setIcon(DrawableIds.an_icon)
					.setTitle(strings.translate("NoInstrument"))
					.setMessage(strings.translate("NoInstrumentMessage"))
					.setNegativeButton(strings.translate("Dismiss"), null)
					.show();
		} else {
			// Unlike the any-scale and challenge buttons, this mode has no edition or syllabus
			// check, so only the instrument test can block it.
			owner.callbacks.startPlayback(SelectionMode.SELECTED);
		}
	}
}
