/*
 * Holds app-wide session state as a singleton: init builds it once from an Android context and
 * shared preferences, and get returns it afterwards. Construction loads syllabi and users from
 * DataSource, inserting and saving a placeholder syllabus or default user when none is selected or
 * active. It then picks the current user from the stored "userName" preference. startSession,
 * advanceSession, selectScale and reset each replace currentSet, building a ScaleScorer from the
 * user's session scale or clearing it. loadSounds must run before playNote can sound a note.
 */
package uk.co.galvalia.scalehelpercore.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import uk.co.galvalia.scalehelpercore.DataSource;

public class Prefs {
	
	/**
	 * Stays null until init runs.
	 */
	private static Prefs instance = null;
	private Translations strings;
	private transient SharedPreferences preferences;
	private SoundCache soundCache;
	private InstrumentLoader instrumentLoader;
	private SyllabusList scales;
	private UserList userList = null;
	private Syllabus editedSyllabus;
	private User user = null;
	private boolean paused=false;
	private boolean soundEnabled=true;

	private boolean soundsLoaded=false;
	private Context context;
	private SoundPool soundPool;
	/**
	 * Sample IDs from soundPool: position 0 holds MIDI note 28 and position 72 holds note 100.
	 */
	private List soundIds;

	private transient int sessionStep = 0;
	private transient boolean autoAdvance = false;
	private transient boolean answerPending = false;
	private SelectionMode mode;
	private transient ScaleScorer currentSet = null;
	private ScaleLibrary registry;
		
	/**
	 * Logs an error but still returns null when init has not run, so init must be called first.
	 */
	public static Prefs get() {
		if (instance == null) Log.e("Prefs","Call to Prefs.get() before Prefs.init()");			
		return instance;
	}

	/**
	 * Later calls ignore their arguments and return the first instance.
	 */
	public static Prefs init(Context context, SharedPreferences prefs) {
		if (instance == null) instance = new Prefs(context, prefs);
		return instance;
	}
	
	public Prefs(Context context, SharedPreferences prefs) {
		preferences = prefs;
		editedSyllabus = null;
		
		DataSource db = DataSource.getInstance();
		mode = SelectionMode.AUTODETECT;
		strings = new Translations(context);
		soundCache = new SoundCache(context);
		registry = new ScaleLibrary(context);
		this.context = context;
		instrumentLoader = new InstrumentLoader(context);
		
		// Drop the obsolete 'instrumentName' preference; the current user is stored instead.
		if (preferences != null && preferences.contains("instrumentName")) {
			preferences.edit().remove("instrumentName").commit();			
		}
		
		scales = db.loadSyllabi(strings);
		// When no syllabus is selected, a translated "None" syllabus is inserted first and saved.
		if (scales.getSelected() == null) {
			Syllabus select = new Syllabus(strings.translate("None"), true);
			scales.insertFirst(select);
			DataSource.getInstance().saveSyllabus(select);
		}
		
		userList = db.loadUsers(scales, strings, instrumentLoader);
		// When no user is active, an "Anon" user is created, marked active, put first and saved,
		// so the fallback below always finds one.
		if (userList.getActiveUser() == null) {
			User defaultUser = new User(strings.translate("Anon"), instrumentLoader.getDefaultInstrument(), scales.getDefaultSyllabus());
			defaultUser.setActive(true);
			userList.addFirst(defaultUser);
			DataSource.getInstance().saveUser(defaultUser);
		}

		// A stored name that matches a user overrides the active user; a missing or unmatched name
		// falls back to it.
		if (preferences != null)
			user = userList.findUser(preferences.getString("userName", null));
		if (user == null)
			user = userList.getActiveUser();

	}

	public void setCurrentSet(ScaleScorer currentSet) {
		this.currentSet = currentSet;
	}

	/**
	 * Switches to SELECTED mode and scores the chosen scale directly rather than a random pick.
	 */
	public void selectScale(Scale selected) {
		mode = SelectionMode.SELECTED;
		user.setSession(selected);
		currentSet = ScaleScorer.fromExercise(selected, user);
	}

	public void setEditedSyllabus(Syllabus syllabus) {
		editedSyllabus = syllabus;
	}

	public void setAutoAdvance(boolean autoAdvance) {
		this.autoAdvance = autoAdvance;
	}

	/**
	 * Used to play notes of the current set.
	 * @return true if it plays a note
	 */
	public boolean playNote(int noteIndex) {
		boolean played = false;
		if (currentSet != null && noteIndex < currentSet.getNotes().size()) {
			// An index past the current set returns false. The MIDI note is clamped to 28 to 100,
			// the range loadSounds loads, so a note of 20 plays the sample at position 0.
			int noteNumber = Math.min(
					Math.max(currentSet.getNote(noteIndex).getMidiNote(), 
							28), 100);

			// Wait for a short while for sounds to be loaded
			for (int patience=0; patience < 5000; patience += 100)
				if (soundsLoaded) {
					played = true;
					// Plays at full left and right volume, priority 0, no loop, normal rate.
					soundPool.play((Integer)soundIds.get(noteNumber - 28), 1, 1, 0, 0, 1);
					break;
				} else 
					SystemClock.sleep(100);
		}
		return played;
	}
	
	public boolean isCurrentUser(User other) {
		return user.equals(other);
	}

	public boolean isMode(SelectionMode m) {
		return mode == m;
	}

	public SelectionMode getMode() {
		return mode;
	}

	/**
	 * The active user is stored as a null name, which makes the constructor fall back to
	 * getActiveUser; any other user is remembered by name.
	 */
	public void setUser(User user) {
		this.user = user;
		String userName = user.isActive() ? null : user.getName();
		preferences.edit().putString("userName", userName).commit();
	}

	public void setMode(SelectionMode current) {
		mode = current;
	}

	public void addInstrument(Syllabus forCustomization) {
		// reset then clears the session exercise and returns the mode to AUTODETECT.
		user.setSyllabus(forCustomization);
		reset();
	}

	public void setAnswerPending(boolean answerPending) {
		this.answerPending = answerPending;
	}

	public Translations getStrings() {
		return strings;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public SyllabusList getScales() {
		return scales;
	}

	public User getUser() {
		return user;
	}

	public SoundCache getSoundCache() {
		return soundCache;
	}

	public InstrumentLoader getInstrumentLoader() {
		return instrumentLoader;
	}

	public UserList getUserList() {
		return userList;
	}

	public ScaleScorer getCurrentSet() {
		return currentSet;
	}

	public int getSessionStep() {
		return sessionStep;
	}

	public ScaleLibrary getRegistry() {
		return registry;
	}

	public boolean isAutoAdvance() {
		return autoAdvance;
	}

	public boolean isAnswerPending() {
		return answerPending;
	}

	public Syllabus getEditedSyllabus() {
		return editedSyllabus;
	}

	public boolean isPaused() {
		return paused;
	}
	
	public void startSession() {
		// Picks a random exercise from the user's syllabus, stores it as the session and builds
		// its scorer; sessionStep restarts at 1.
		Scale pick = user.getSyllabus().pickRandomExercise(user);
		user.setSession(pick);		
		currentSet = ScaleScorer.fromExercise(pick, user);
		sessionStep = 1;
		answerPending = false;
	}

	public void advanceSession() {
		// Same steps as startSession, but sessionStep counts up.
		Scale pick = user.getSyllabus().pickRandomExercise(user);
		user.setSession(pick);		
		currentSet = ScaleScorer.fromExercise(pick, user);
		sessionStep++;
		answerPending = false;
	}

	public void reset() {
		// Clears the session and currentSet; sessionStep and autoAdvance keep their values.
		mode = SelectionMode.AUTODETECT;
		user.setSession((Scale)null);
		currentSet = null;
		answerPending = false;
	}

	/**
	 * Ensures that the current session exercise is loaded.
	 */
	public void loadDefaultSet() {
		// Rebuilds the scorer from the user's session when there is none or the current one
		// reports enabled; a null session leaves currentSet as it was.
		if (currentSet == null || currentSet.getEnabled()) {
			Scale session = user.getSession();
			if (session != null)
				currentSet = ScaleScorer.fromExercise(session, user);
		}
	}

	public Scale getCurrentScale() {
		// Prefers the scorer's exercise and falls back to the user's stored session.
		return (currentSet == null ? user.getSession() : currentSet.getExercise());
	}
	
	public void loadSounds() {
		// Looks up raw resources named piano28 to piano100 and loads each into a SoundPool that
		// plays at most three streams at once, so soundIds.get(n-28) holds the ID for MIDI note n.
		soundIds = new ArrayList();
		soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		
		for (int i=28; i <= 100; ++i) {
			int res = context.getResources().getIdentifier("piano"+i, "raw", context.getPackageName());
			int resId = soundPool.load(context, res, 1);
			soundIds.add(resId);
		}
		soundsLoaded=true;
	}

}
