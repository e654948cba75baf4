package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

import uk.co.galvalia.scalehelpercore.model.Prefs;

/**
 * Starts a recording when idle; otherwise finishes the recording in progress for assessment.
 */
class RecordClickListener implements View.OnClickListener
{
	final HomeFragment fragment;

	RecordClickListener(HomeFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		if (!fragment.controller.isRecording()) {
			final Prefs prefs = Prefs.get();

			// The sound file selection and the current scorer are cleared before recording, so the
			// next refresh shows no stale result.
			prefs.getSoundCache().clearSelection();
			prefs.setCurrentSet(null);

			fragment.controller.startRecording();
		} else {
			//-- Recording in progress: the button reads "Assess"
			fragment.controller.finishRecording();
		}
		fragment.refresh();
	}
}
