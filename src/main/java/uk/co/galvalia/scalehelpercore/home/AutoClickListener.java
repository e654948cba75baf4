/*
 * Handles a tap on the sign-in screen's any-scale button. It either shows a dialog that only
 * offers Dismiss, or asks the host to start playback in autodetect mode.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.app.AlertDialog;
import android.view.View;

import uk.co.galvalia.scalehelpercore.AppEdition;
import uk.co.galvalia.scalehelpercore.DrawableIds;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.SelectionMode;
import uk.co.galvalia.scalehelpercore.model.Translations;

class AutoClickListener implements View.OnClickListener {
	final SignInFragment owner;

	AutoClickListener (SignInFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick (View v) {
		final Prefs prefs = Prefs.get();
		final Translations strings = prefs.getStrings();
		// The instrument check runs first. When the instrument button still shows the default
		// instrument's localized name, the no-instrument dialog appears even in Lite or Junior
		// editions.
		if (owner.instrumentButton.getText().equals(prefs.getInstrumentLoader().getDefaultInstrument().getLocalizedName(strings))) {
			new AlertDialog.Builder(owner.getActivity())
					.setIcon(DrawableIds.an_icon)
					.setTitle(strings.translate("NoInstrument"))
					.setMessage(strings.translate("NoInstrumentMessage"))
					.setNegativeButton(strings.translate("Dismiss"), null)
					.show();
		} else if (AppEdition.isLite() || AppEdition.isJunior()) {
			// Lite and Junior editions refuse this mode with a dismiss-only dialog, and no
			// callback runs.
			new AlertDialog.Builder(owner.getActivity())
					.setIcon(DrawableIds.an_icon)
					.setTitle(strings.translate("PlayAnyScaleDisabled"))
					.setMessage(strings.translate("PlayAnyScaleDisabledMessage"))
					.setNegativeButton(strings.translate("Dismiss"), null)
					.show();
		} else {
			owner.callbacks.startPlayback(SelectionMode.AUTODETECT);
		}
	}
}
