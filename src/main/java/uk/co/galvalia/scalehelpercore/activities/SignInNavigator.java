/*
 * Sign-in screen actions. Editing the name and choosing an instrument swap fragments inside the
 * sign-in activity. Starting playback and choosing a syllabus launch other activities. Each uses a
 * slide-in-right transition.
 */
package uk.co.galvalia.scalehelpercore.activities;

import android.content.Intent;

import uk.co.galvalia.scalehelpercore.LayoutAnimRes;
import uk.co.galvalia.scalehelpercore.home.InstrumentsFragment;
import uk.co.galvalia.scalehelpercore.home.SignInCallbacks;
import uk.co.galvalia.scalehelpercore.home.UsersFragment;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.SelectionMode;

class SignInNavigator implements SignInCallbacks
{
	final SignInActivity activity;

	SignInNavigator(SignInActivity activity_in)
	{
		activity = activity_in;
	}
	
	@Override
	public void editName()
	{
		activity.showFragment(new UsersFragment(activity.usersCallbacks), LayoutAnimRes.slide_in_right, LayoutAnimRes.slide_out_left);
	}
	
	@Override
	public void startPlayback(SelectionMode mode)
	{
        	Prefs prefs = Prefs.get();
		// The mode is stored before the mode-specific step: autodetect resets Prefs, challenge
		// starts a session, and any other mode only sets the mode.
		prefs.setMode(mode);
		if (mode == SelectionMode.AUTODETECT) prefs.reset();
		else if (mode == SelectionMode.CHALLENGE) prefs.startSession();
		Intent intent = new Intent(activity.getApplicationContext(), TabActivity.class);
		// Only the selected mode sets selectFirst, which makes the tab activity open its home tab
		// on a scale chooser instead of the home fragment.
		intent.putExtra("selectFirst", mode == SelectionMode.SELECTED);
		activity.startActivity(intent);
	        activity.overridePendingTransition(LayoutAnimRes.slide_in_right, LayoutAnimRes.slide_out_left);
	}
	
	@Override
	public void chooseInstrument()
	{
		activity.showFragment(new InstrumentsFragment(activity.instrumentsCallbacks), LayoutAnimRes.slide_in_right, LayoutAnimRes.slide_out_left);
	}

	@Override
	public void chooseSyllabus()
	{
		Intent intent = new Intent(activity.getApplicationContext(), SyllabusActivity.class);
 		// A false includeShow makes the syllabus activity start on its list fragment rather than
 		// the view fragment.
 		intent.putExtra("includeShow", false);
		activity.startActivity(intent);
	        activity.overridePendingTransition(LayoutAnimRes.slide_in_right, LayoutAnimRes.slide_out_left);
	}
}
