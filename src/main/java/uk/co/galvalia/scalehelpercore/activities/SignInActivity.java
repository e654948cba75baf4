/*
 * Hosts the sign-in screen: it starts preference loading when needed, adds a bundled example
 * syllabus on first use, then places the sign-in fragment in the top container. Later screens,
 * such as the user list and the instrument chooser, are swapped in through showFragment by the
 * callback objects built from this activity, and back presses go first to the tracked fragment. On
 * destroy, when Prefs reports a paused state, it loads sound effects and turns the system
 * sound-effects setting on.
 */
package uk.co.galvalia.scalehelpercore.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import uk.co.galvalia.scalehelpercore.AppEdition;
import uk.co.galvalia.scalehelpercore.AppUtils;
import uk.co.galvalia.scalehelpercore.DataSource;
import uk.co.galvalia.scalehelpercore.LayoutRes;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.home.BackListener;
import uk.co.galvalia.scalehelpercore.home.BaseFragment;
import uk.co.galvalia.scalehelpercore.home.NameCallback;
import uk.co.galvalia.scalehelpercore.home.SignInCallbacks;
import uk.co.galvalia.scalehelpercore.home.SignInFragment;
import uk.co.galvalia.scalehelpercore.home.UsersActionCallback;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.ScaleLibrary;
import uk.co.galvalia.scalehelpercore.model.Syllabus;

public class SignInActivity extends FragmentActivity
{
	/**
	 * Set only by showFragment; back presses are offered to it first, and while it is null a back
	 * press finishes the activity.
	 */
	private BaseFragment currentFragment = null;

	public SignInCallbacks signInCallbacks = new SignInNavigator(this);
	public BackListener instrumentsCallbacks = new SignInInstrumentsListener(this);
	public UsersActionCallback usersCallbacks = new SignInUsersListener(this);
	public NameCallback fragmentCallbacks = new UserNameEntryCallback(this);
	
	Activity activity;
	
	/**
	 * Replaces the top container with the given fragment and records it for back handling; passing
	 * 0 for both animation ids replaces it with no animation.
	 */
	void showFragment(BaseFragment fragment, int enterAnim, int exitAnim)
	{
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (enterAnim > 0 || exitAnim > 0) transaction.setCustomAnimations(enterAnim, exitAnim);
		currentFragment = fragment;
	        transaction.replace(ViewIds.top, fragment);
	        transaction.commit();
	}

	@Override
	public void onBackPressed()
	{
		if (currentFragment == null || ! currentFragment.onBackPressed()) finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// When initPreferences returns true, an asynchronous load task is started before the
		// layout is set.
		if (AppUtils.initPreferences(this)) new SignInLoadTask(this).execute();
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(LayoutRes.top);
		activity = this;

		SharedPreferences settings = getPreferences(Context.MODE_PRIVATE);
		Prefs prefs = Prefs.get();
		// The example is copied from the bundled library only when the user's scales lack it and
		// the private exampleLoaded flag was never stored; once the flag is set, removing the
		// example later does not bring it back.
		if (! prefs.getScales().hasSyllabus("Example") && ! settings.getBoolean("exampleLoaded", false))
		{
			ScaleLibrary library = new ScaleLibrary(activity);
			for (Syllabus syllabus: library.getScales())
			{
				if (syllabus.getTitle().equals("Example"))
				{
					prefs.getScales().addSyllabus(syllabus);
					DataSource.getInstance().saveSyllabus(syllabus);
					// The flag is written in the same step that adds and saves the syllabus, so a
					// run that finds no syllabus titled Example leaves it unset and tries again
					// next time.
					settings.edit().putBoolean("exampleLoaded", true).commit();
					// In the lite edition the example also becomes an instrument of the user, and
					// the user record is saved again.
					if (AppEdition.isLite()) {
						prefs.addInstrument(syllabus);
						DataSource.getInstance().saveUser(prefs.getUser());
					}
				}
			}
		}
		
		// Initial fragment replaces any restored after a configuration change, and currentFragment
		// stays null, so back on this screen finishes the activity.
		SignInFragment fragment = new SignInFragment(signInCallbacks);
	        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
	        transaction.replace(ViewIds.top, fragment);
	        transaction.commit();
	} 
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (Prefs.get().isPaused())
		{
			AudioManager audio = (AudioManager)this.getSystemService(AUDIO_SERVICE);
			audio.loadSoundEffects();
			Settings.System.putInt(getContentResolver(), 
					Settings.System.SOUND_EFFECTS_ENABLED,
					1);
		}
	}
}
