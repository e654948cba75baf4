/*
 * Handles the reset button, which reads Next or Start Again. It stops any playback, then either
 * cancels an active recording or, when idle, moves the challenge session on. The screen is
 * refreshed afterwards in every case.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.app.AlertDialog;
import android.view.View;

import uk.co.galvalia.scalehelpercore.DrawableIds;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Translations;

class ResetClickListener implements View.OnClickListener
{
	final HomeFragment fragment;

	ResetClickListener(HomeFragment fragment)
	{
		this.fragment = fragment;
	}


	@Override
	public void onClick(View v)
	{
		// Playback is stopped before either branch below runs.
		if (fragment.controller.isPlaying()) {
			fragment.controller.stopPlayback();
		}
		if (fragment.controller.isRecording()) {
			fragment.controller.cancelRecording();
		} else {
			Prefs prefs = Prefs.get();
			Translations strings = prefs.getStrings();

			// Once the step count reaches the user's challenge length, the session is reset and a
			// completion dialog is shown instead of advancing.
			if (prefs.getSessionStep() >= prefs.getUser().getChallengeLength()) {
				prefs.reset();
				new AlertDialog.Builder(fragment.getActivity())
						.setIcon(DrawableIds.an_icon)
						.setTitle(strings.translate("ChallengeComplete"))
						.setMessage(strings.translate("ChallengeCongratulations"))
						.setNegativeButton(strings.translate("Dismiss"), null).show();
			} else {
				prefs.advanceSession();
			}

			// Labels are updated only in the idle branch, after the session has been reset or
			// advanced.
			fragment.controller.updateLabels();
		}
		fragment.refresh();
	}
}
