/*
 * Main tabbed screen. A radio-button tab bar picks which fragment fills the tab contents area, and
 * the same activity drives recording, pitch analysis and playback. startRecording pairs an
 * AudioRecorder with a ProcessTask that reads from it and reports to taskListener, while
 * AudioPlayer tasks play a file or a resource, and the screen is kept on while these run. Callback
 * objects built from this activity navigate through showFragment and showTab and use the recording
 * and playback controls. Back, pause and exit paths cancel analysis, cancel recording and stop
 * playback, in that order.
 */
package uk.co.galvalia.scalehelpercore.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Toast;

import java.io.File;

import uk.co.galvalia.scalehelpercore.AppEdition;
import uk.co.galvalia.scalehelpercore.AppUtils;
import uk.co.galvalia.scalehelpercore.DrawableIds;
import uk.co.galvalia.scalehelpercore.LayoutAnimRes;
import uk.co.galvalia.scalehelpercore.LayoutRes;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.audio.AudioPlayer;
import uk.co.galvalia.scalehelpercore.audio.AudioRecorder;
import uk.co.galvalia.scalehelpercore.audio.PlaybackCallback;
import uk.co.galvalia.scalehelpercore.audio.RecordingCallback;
import uk.co.galvalia.scalehelpercore.home.BaseFragment;
import uk.co.galvalia.scalehelpercore.home.Callback;
import uk.co.galvalia.scalehelpercore.home.DetailsCallback;
import uk.co.galvalia.scalehelpercore.home.FileListener;
import uk.co.galvalia.scalehelpercore.home.FilesFragment;
import uk.co.galvalia.scalehelpercore.home.HomeFragment;
import uk.co.galvalia.scalehelpercore.home.JnrListener;
import uk.co.galvalia.scalehelpercore.home.NameCallback;
import uk.co.galvalia.scalehelpercore.home.PreferencesCallbacks;
import uk.co.galvalia.scalehelpercore.home.PreferencesFragment;
import uk.co.galvalia.scalehelpercore.home.ScaleAllFragment;
import uk.co.galvalia.scalehelpercore.home.ScaleAllJnrListener;
import uk.co.galvalia.scalehelpercore.home.ScaleAllListener;
import uk.co.galvalia.scalehelpercore.home.ScaleListFragment;
import uk.co.galvalia.scalehelpercore.home.ScaleListListener;
import uk.co.galvalia.scalehelpercore.home.ScaleTypeJnrFragment;
import uk.co.galvalia.scalehelpercore.home.ScoreSelectionListener;
import uk.co.galvalia.scalehelpercore.home.ScoresFragment;
import uk.co.galvalia.scalehelpercore.home.SelectionCallback;
import uk.co.galvalia.scalehelpercore.home.SessionCallbacks;
import uk.co.galvalia.scalehelpercore.home.ShowCallbacks;
import uk.co.galvalia.scalehelpercore.home.ShowFragment;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.ScaleScorer;
import uk.co.galvalia.scalehelpercore.model.Translations;
import uk.co.galvalia.scalehelpercore.pitch.ProcessTask;
import uk.co.galvalia.scalehelpercore.pitch.TaskListener;

public class TabActivity extends FragmentActivity
{
	/**
	 * Set to this activity in onCreate and used for toasts and for building the audio tasks.
	 */
	Context context;
	private RadioButton homeButton, showButton, scoresButton, filesButton, prefsButton;
	/**
	 * Icons for the second tab, which updateLabels swaps to match its label.
	 */
	private Drawable seeItIcon, analysisIcon;
	/**
	 * Made visible by finishRecording; while visible, dispatchKeyEvent swallows DPAD centre
	 * presses.
	 */
	View overlayView;
	ProgressBar progressBar;
	AudioRecorder recordTask = null;
	private AudioPlayer playbackTask = null;
	ProcessTask analysisTask = null;
	/**
	 * Set to true by finishRecording and to false by cancelRecording, recording how the last
	 * recording was stopped.
	 */
	boolean recordingKept=false;
	/**
	 * Cleared each time a recording starts.
	 */
	boolean recordingFinished;
	/**
	 * State for note-by-note playing; stopPlayback resets it to index 0 with playingNotes false.
	 */
	int noteIndex = 0;
	boolean playingNotes = false;
	Handler handler = new Handler();
	/**
	 * Fragment last installed by showFragment or showTab; back presses are offered to it first.
	 */
	private BaseFragment currentFragment = null;
	/**
	 * Tab built in onCreate and re-checked in the radio group whenever a tab change is refused.
	 */
	private TabPage currentTab = TabPage.HOME;
	String pendingName;
	/**
	 * Taken from the selectFirst intent extra. While true, the home tab opens on a scale chooser,
	 * and back from that chooser closes the activity.
	 */
	boolean selectFirst = false;

	public SessionCallbacks sessionCallbacks = new TabNavigationCallbacks(this);
	public RecordingCallback recordingCallback = new RecordingStopListener(this);
	public PlaybackCallback playbackCallback = new PlaybackStopListener(this);
	void startPlayback(File file)
	{
		// A second playback is ignored while one is still running; a finished task is replaced.
		if (! isPlaying())
		{
			playbackTask = new AudioPlayer(playbackCallback, context, file);
			if (playbackTask != null)
			{
				playbackTask.execute();
				// The screen is kept on for the length of the playback; stopPlayback clears the
				// flag.
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		}
	}

	public ShowCallbacks showCallbacks = new TabPlaybackCallbacks(this);
	Runnable notePlayer = new TabNotePlayer(this);
	public ScoreSelectionListener scoreSelectionListener = new TabScoresListener(this);
	public SelectionCallback selectionCallback = new TabSelectionListener(this);
	public DetailsCallback detailsCallback = new TabDetailsListener(this);
	public FileListener fileListener = new TabFileListener(this);
	public NameCallback nameCallback = new TabRenameListener(this);
	public PreferencesCallbacks preferencesCallbacks = new TabMenuListener(this);
	public ScaleListListener scaleListListener = new TabScaleListListener(this);

	/**
	 * Unlike showTab, this swaps the contents without changing currentTab, the radio buttons or
	 * the tab bar visibility, so callers restore the tab bar themselves.
	 */
	void showFragment(BaseFragment fragment, int enterAnim, int exitAnim)
	{
		final FragmentManager manager = getSupportFragmentManager();
		if (manager != null)
		{
			final FragmentTransaction transaction = manager.beginTransaction();
			if (transaction != null)
			{
				currentFragment = fragment;
				if (enterAnim > 0 || exitAnim > 0) transaction.setCustomAnimations(enterAnim, exitAnim);
				transaction.replace(ViewIds.tab_contents, fragment);
				transaction.commit();
			}
		}
	}

	public ScaleListListener scaleListCallback = new TabNavigator(this);
	public Callback callback = new TabPrefsListener(this);
	/**
	 * Same as startPlayback, but plays a resource id instead of a file, and it is ignored while a
	 * playback is live.
	 */
	final void startPlaybackById(int resource_id)
	{
		if (isPlaying() == false)
		{
			playbackTask = new AudioPlayer(playbackCallback, context, resource_id);
			if (playbackTask != null)
			{
				playbackTask.execute();
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		}
	}

	/**
	 * Puts the radio selection back on currentTab, which undoes the click on a refused tab; an
	 * unexpected value falls back to home.
	 */
	private void checkCurrentTab()
	{
		switch (currentTab)
		{
			case HOME: homeButton.setChecked(true); break;
			case SHOW: showButton.setChecked(true); break;
			case SCORES: scoresButton.setChecked(true); break;
			case FILES: filesButton.setChecked(true); break;
			case PREFS: prefsButton.setChecked(true); break;
			default: homeButton.setChecked(true);
		}
	}

	public ScaleAllListener scaleAllListener = new TabScaleAllNavigator(this);
	/**
	 * Only the home and show fragments are refreshed; any other fragment is left as it is.
	 */
	final void resetCurrentFragment()
	{
		if (currentFragment instanceof HomeFragment) ((HomeFragment) currentFragment).refresh();
		else
		if (currentFragment instanceof ShowFragment) ((ShowFragment) currentFragment).refreshView();
	}

	final void stopPlayback()
	{
		// State and the keep-screen-on flag are reset even when no playback is running; stop is only
		// requested for a live task.
		playingNotes = false;
		noteIndex = 0;
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (isPlaying()) playbackTask.requestStop();
	}

	final boolean isPlaying()
	{
		// Null task or finished task both count as not playing.
		return playbackTask != null && ! playbackTask.isFinished();
	}

	/**
	 * A recording is ignored while another is live, and each one writes to the sound cache's
	 * temporary file.
	 */
	final void startRecording()
	{
		Prefs prefs = Prefs.get();
		if (isRecording() == false)
		{
			recordingFinished = false;
			recordTask = new AudioRecorder(recordingCallback, prefs.getSoundCache().getTmpFile());
			// A sample rate of zero or less means the recorder could not be set up, so nothing
			// starts, a toast is shown and the task is dropped.
			if (recordTask.getSampleRate() > 0)
			{
				recordTask.execute();
				// Analysis starts after the recorder and takes it as its source, reporting to
				// taskListener and showing progress in progressBar.
				analysisTask = new ProcessTask(taskListener, prefs, progressBar, recordTask);
				analysisTask.execute();
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
			else
			{
				Toast.makeText(context, "record error", Toast.LENGTH_LONG).show();
				recordTask = null;
			}
		}
	}

	final void finishRecording()
	{
		if (recordTask != null && recordTask.isFinished() == false)
		{
			// Finishing also requests a stop and shows the overlay, which blocks DPAD centre
			// presses.
			recordingKept = true;
			recordTask.requestStop();
			overlayView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}	
	}

	public JnrListener jnrListener = new TabScaleTypeJnrNavigator(this);
	public ScaleAllJnrListener scaleAllJnrListener = new TabScaleAllJnrNavigator(this);
	public TaskListener taskListener = new RoundCompleteHandler(this);
	/**
	 * Clears recordingKept and requests the recorder to stop; it is the stop path
	 * used on back, pause and exit.
	 */
	final void cancelRecording()
	{
		if (recordTask != null && recordTask.isFinished() == false)
		{
			recordingKept = false;
			resetCurrentFragment();
			recordTask.requestStop();
		}	
	}

	final boolean isRecording()
	{
		return recordTask != null && recordTask.isFinished() == false;
	}
	
	/**
	 * cancel(true) also interrupts the worker thread if it is running; a task already cancelled is
	 * left alone.
	 */
	final void cancelAnalysis()
	{
		if (analysisTask != null && analysisTask.isCancelled() == false)
		{
			analysisTask.cancel(true);
		}
	}

	/**
	 * Switches tabs unless the change is refused. During a recording every click, including one on
	 * the current tab, re-checks the old tab and shows a toast. The scores tab needs a current
	 * scale: for example, tapping scores with no scale selected leaves currentTab at HOME,
	 * re-checks home and shows a dialog.
	 */
	public void showTab(TabPage tab, boolean animate)
	{
		final FragmentManager manager = getSupportFragmentManager();
		if (manager != null)
		{
			final Prefs prefs = Prefs.get();
			final Translations strings = prefs.getStrings();
			if (isRecording())
			{
				checkCurrentTab();
				Toast.makeText(context, Prefs.get().getStrings().translate("Recording"), Toast.LENGTH_LONG).show();
			}
			else if (tab == TabPage.SCORES && prefs.getCurrentScale() == null)
			{
				checkCurrentTab();
				new AlertDialog.Builder(this)
				.setIcon(DrawableIds.an_icon)
				.setTitle(strings.translate("NoExerciseSelected"))
				.setMessage(strings.translate("NoExerciseMessage1"))
				.setNegativeButton(strings.translate("Dismiss"), null)
				.show();
			}
			else
			{
				// currentTab changes only after both refusal checks pass.
				currentTab = tab;
				final FragmentTransaction transaction = manager.beginTransaction();
				if (transaction != null)
				{
					if (animate) transaction.setCustomAnimations(LayoutAnimRes.slide_in_left, LayoutAnimRes.slide_out_right);
					BaseFragment fragment;
					switch (currentTab)
					{
						case HOME:
							// With selectFirst set, home shows a scale chooser: a custom syllabus
							// gets the junior type fragment in the junior edition or the
							// all-scales fragment otherwise, and any other syllabus gets the scale
							// list.
							if (selectFirst)
							{
								if (prefs.getUser().getSyllabus().isCustom())
								{
									if (AppEdition.isJunior()) fragment = new ScaleTypeJnrFragment(jnrListener);
									else fragment = new ScaleAllFragment(scaleAllListener);
								}
								else fragment = new ScaleListFragment(scaleListCallback, false);
							}
							else fragment = new HomeFragment(sessionCallbacks);
							break;
						case SHOW: fragment = new ShowFragment(showCallbacks); break;
						case SCORES: fragment = new ScoresFragment(scoreSelectionListener); break;
						case FILES: fragment = new FilesFragment(fileListener); break;
						case PREFS: fragment = new PreferencesFragment(preferencesCallbacks); break;
						default: fragment = new HomeFragment(sessionCallbacks);
					}
					checkCurrentTab(); 
					currentFragment = fragment;
					// Only the scale list and all-scales choosers hide the tab bar; the junior
					// chooser keeps it visible.
					if (currentFragment instanceof ScaleListFragment || currentFragment instanceof ScaleAllFragment) findViewById(ViewIds.tab_bar).setVisibility(View.GONE);
					else findViewById(ViewIds.tab_bar).setVisibility(View.VISIBLE);
					transaction.replace(ViewIds.tab_contents, fragment);
					transaction.commit();
				}
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// DPAD centre is consumed while the overlay is visible, so it never reaches the views
		// below.
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER && overlayView.getVisibility() == View.VISIBLE) return true;
		else return super.dispatchKeyEvent(event);
	}

	/**
	 * Labels come from the current translations. The second tab reads Analysis with its icon when
	 * a current scorer set exists and is disabled, and SeeIt otherwise.
	 */
	public void updateLabels()
	{
		final Prefs prefs = Prefs.get();
		final Translations strings = prefs.getStrings();
		homeButton.setText(strings.translate("Home"));
		final ScaleScorer score_set = prefs.getCurrentSet();
		if (score_set != null && ! score_set.getEnabled())
		{
			showButton.setText(strings.translate("Analysis"));
			showButton.setCompoundDrawablesWithIntrinsicBounds(null, analysisIcon, null, null);
		}
		else
		{
			showButton.setText(strings.translate("SeeIt"));
			showButton.setCompoundDrawablesWithIntrinsicBounds(null, seeItIcon, null, null);
		}
		scoresButton.setText(strings.translate("Scores"));
		filesButton.setText(strings.translate("Files"));
		prefsButton.setText(strings.translate("Preferences"));
		checkCurrentTab();
	}

	@Override
	public void onBackPressed()
	{
		// Back on home first stops a playback or cancels recording, consuming the press; only when
		// idle does it exit.
		if (currentFragment == null || ! currentFragment.onBackPressed())
		{
			if (currentFragment instanceof HomeFragment)
			{
				if (isPlaying())
				{
					stopPlayback();
					return;
				}
				else if (isRecording())
				{
					cancelRecording();
					return;
				}
			}
			// On the show tab a running playback is stopped without leaving the activity.
			if (currentFragment instanceof ShowFragment && isPlaying())
			{
				stopPlayback();
			}
			else
			{
				// Analysis is cancelled before the recorder it reads from is asked to stop, then
				// playback stops and the activity finishes.
				cancelAnalysis();
				cancelRecording();
				stopPlayback();
				finish();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{	
		super.onCreate(savedInstanceState);
		// When initPreferences returns true, TabLoadTask starts before the layout is set.
		if (AppUtils.initPreferences(this)) new TabLoadTask(this).execute();
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(LayoutRes.tab_activity);
		context = this;
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			selectFirst = extras.getBoolean("selectFirst");
		}
		homeButton = (RadioButton)findViewById(ViewIds.home);
		showButton = (RadioButton)findViewById(ViewIds.show);
		scoresButton = (RadioButton)findViewById(ViewIds.scores);
		filesButton = (RadioButton)findViewById(ViewIds.files);
		prefsButton = (RadioButton)findViewById(ViewIds.prefs);
		// The tab buttons must be looked up before this call because showTab re-checks them; the
		// overlay and progress bar are not needed yet since no recording is running.
		showTab(currentTab, false);
		overlayView = findViewById(ViewIds.tab_overlay);
	 	progressBar = (ProgressBar)findViewById(ViewIds.tab_progress);
		// The overlay starts hidden, so DPAD centre works normally until a recording is finished.
		overlayView.setVisibility(View.GONE);
		seeItIcon = getResources().getDrawable(DrawableIds.note);
		analysisIcon = getResources().getDrawable(DrawableIds.analysis);

		homeButton.setOnClickListener(new TabHomeClickListener(this));
		showButton.setOnClickListener(new ShowTabClickListener(this));
		scoresButton.setOnClickListener(new ScoresTabClickListener(this));
		filesButton.setOnClickListener(new FilesTabClickListener(this));
		prefsButton.setOnClickListener(new PrefsTabClickListener(this));
	} 
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Log.d("TabActivity", "Destroy called");
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		Log.d("TabActivity", "Pause called");
		// Leaving the foreground stops analysis, recording and playback; none resumes on return.
		cancelAnalysis();
		cancelRecording();
		stopPlayback();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Labels are rebuilt on every resume, so changes made elsewhere to translations or the
		// current scale appear on return.
		updateLabels();
	}
}
