/*
 * Hosts the syllabus screens in the top container. The includeShow intent extra picks the starting
 * fragment: the syllabus view when true, the syllabus list otherwise. Callback objects built from
 * this activity later swap in other fragments through showFragment. Back presses go to the
 * fragment last shown that way, and the activity finishes when none is tracked or the fragment
 * declines the press.
 */
package uk.co.galvalia.scalehelpercore.activities;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import uk.co.galvalia.scalehelpercore.AppUtils;
import uk.co.galvalia.scalehelpercore.LayoutRes;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.home.Action;
import uk.co.galvalia.scalehelpercore.home.BaseFragment;
import uk.co.galvalia.scalehelpercore.home.NameCallback;
import uk.co.galvalia.scalehelpercore.home.ScaleTypeListener;
import uk.co.galvalia.scalehelpercore.home.SyllabusCallbacks;
import uk.co.galvalia.scalehelpercore.home.SyllabusListFragment;
import uk.co.galvalia.scalehelpercore.home.SyllabusViewCallbacks;
import uk.co.galvalia.scalehelpercore.home.SyllabusViewFragment;
import uk.co.galvalia.scalehelpercore.home.TempoCallback;
import uk.co.galvalia.scalehelpercore.home.ToggleCallback;
import uk.co.galvalia.scalehelpercore.model.ScaleType;

public class SyllabusActivity extends FragmentActivity
{
	/**
	 * Set only by showFragment, so the fragment installed in onCreate is never recorded here.
	 */
	private BaseFragment currentFragment = null;

	ScaleType scaleType;
	public NameCallback titleCallbacks = new SyllabusTitleCallback(this);
	public SyllabusCallbacks syllabusListCallbacks = new SyllabusNavigator(this);
	public Action detailCallbacks = new SyllabusBuyBackListener(this);
	public ScaleTypeListener scaleTypeCallbacks = new SyllabusActionListener(this);
	public TempoCallback tempoCallbacks = new SyllabusTempoListener(this);
	public ToggleCallback scaleKeyCallbacks = new SyllabusDomEndListener(this);
	public SyllabusViewCallbacks showCallbacks = new SyllabusFinishListener(this);
	
	/**
	 * Read from the intent in onCreate; it stays false when the intent carries no extras.
	 */
	boolean includeShow = false;
	String pendingTitle = null;
	Activity activity;
	
	/**
	 * Either animation id above zero turns on custom animations, and currentFragment is updated
	 * before the replace is committed.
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
		// The fragment consumes the press by returning true; otherwise the activity closes.
		if (currentFragment == null || ! currentFragment.onBackPressed()) finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// When initPreferences returns true, an asynchronous load task starts before the layout is
		// set.
		if (AppUtils.initPreferences(this)) new SyllabusLoadTask(this).execute();
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(LayoutRes.top);
		activity = this;

		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			includeShow = extras.getBoolean("includeShow");
		}
		
		// The starting fragment replaces any restored after a configuration change, and is not
		// tracked in currentFragment, so back from it closes the activity.
		BaseFragment fragment = (includeShow)
			?new SyllabusViewFragment(showCallbacks)
			:new SyllabusListFragment(syllabusListCallbacks);
	        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
	        transaction.replace(ViewIds.top, fragment);
	        transaction.commit();
	} 
}
