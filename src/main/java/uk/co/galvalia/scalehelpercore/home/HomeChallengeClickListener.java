/*
 * Handles the challenge button. When the user's syllabus is exhausted, it shows a dialog saying
 * challenges are unavailable. Otherwise, if no recording or playback is running, it switches to
 * challenge mode, starts a session and redraws the home screen.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.app.AlertDialog;
import android.view.View;

import uk.co.galvalia.scalehelpercore.DrawableIds;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.SelectionMode;
import uk.co.galvalia.scalehelpercore.model.Translations;

class HomeChallengeClickListener implements View.OnClickListener
{
	final HomeFragment fragment;

	HomeChallengeClickListener(HomeFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		final Prefs prefs = Prefs.get();

		if (prefs.getUser().getSyllabus().isExhausted()) {
			final Translations strings = prefs.getStrings();

			new AlertDialog.Builder(fragment.getActivity())
					.setIcon(DrawableIds.an_icon)
					.setTitle(strings.translate("ChallengeMeDisabled"))
					.setMessage(strings.translate("ChallengeMeDisabledMessage"))
					.setNegativeButton(strings.translate("Dismiss"), null)
					.show();
		} else {
			// When isBusy returns true it has already shown its own toast, so nothing else is
			// reported here.
			if (!fragment.isBusy()) {
				// The mode is set and the session started before refresh, so the screen shows
				// challenge state before updateLabels runs.
				prefs.setMode(SelectionMode.CHALLENGE);
				prefs.startSession();
				fragment.refresh();
				fragment.controller.updateLabels();
			}
		}
	}
}
