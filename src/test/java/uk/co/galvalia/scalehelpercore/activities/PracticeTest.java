/*
 * Drives the practice screens end to end under Robolectric with a paused main looper. Each test
 * signs in as a pianist, presses a mode button on the sign-in screen, builds the TabActivity from
 * the intent that click started, then clicks views and advances the looper by hand. Background
 * tasks wait in a PausedExecutorService until a test runs them, and idle moves the looper a second
 * forward so posted work and slides finish. Helpers read the fragment in the content area, the
 * latest dialog title and, through reflection on Prefs, the SoundPool, so each raw sound's
 * playbacks can be counted.
 */
package uk.co.galvalia.scalehelpercore.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import uk.co.galvalia.scalehelpercore.AppState;
import uk.co.galvalia.scalehelpercore.RawRes;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.audio.AudioPlayer;
import uk.co.galvalia.scalehelpercore.home.HomeFragment;
import uk.co.galvalia.scalehelpercore.home.ScaleAllFragment;
import uk.co.galvalia.scalehelpercore.home.ScaleListFragment;
import uk.co.galvalia.scalehelpercore.model.PracticeStats;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Scale;
import uk.co.galvalia.scalehelpercore.model.ScaleScorer;
import uk.co.galvalia.scalehelpercore.model.SelectionMode;
import uk.co.galvalia.scalehelpercore.model.Translations;

/** The practice tab: choose a scale, challenge me, play any scale, hear it, the tab bar. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {
	private PausedExecutorService tasks;
	private SignInActivity signIn;
	private Prefs prefs;
	private Translations strings;

	@Before
	public void setUp() throws Exception {
		// The reset comes before sign-in so that Prefs.get returns the instance this test's
		// sign-in creates.
		AppState.reset();
		// Background work (sound loading, recording) waits here until a test runs it.
		tasks = new PausedExecutorService();
		signIn = AppState.signInAsPianist(tasks);
		prefs = Prefs.get();
		strings = prefs.getStrings();
	}

	/** Runs posted work, slide animations included. */
	private static void idle() {
		// A whole second covers the slides; the tests that time notes advance the looper by exact
		// milliseconds instead.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Presses a mode button on the sign-in screen and opens the tab activity it starts. */
	private TabActivity start(int modeButton) {
		signIn.findViewById(modeButton).performClick();
		// getNextStartedActivity takes the intent the click started off Robolectric's queue;
		// building the tab from it passes on the mode the button chose.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		TabActivity tab = Robolectric.buildActivity(TabActivity.class, started).setup().get();
		idle();
		return tab;
	}

	private static String text(TabActivity tab, int id) {
		return ((TextView) tab.findViewById(id)).getText().toString();
	}

	private static String latestDialogTitle() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no AlertDialog has been shown yet.
		return dialog == null ? null : shadowOf(dialog).getTitle().toString();
	}

	private static Object content(TabActivity tab) {
		// The fragment in tab_contents tells which screen is showing: the scale list, the spinner
		// picker or Home.
		return tab.getSupportFragmentManager().findFragmentById(ViewIds.tab_contents);
	}

	private ShadowSoundPool soundPool() throws Exception {
		// The pool is a private field of Prefs, so it is read by reflection; its shadow records
		// every resource played.
		Field field = Prefs.class.getDeclaredField("soundPool");
		field.setAccessible(true);
		return shadowOf((SoundPool) field.get(prefs));
	}

	/** The piano sound of the current exercise's note i. */
	private static int sound(TabActivity tab, int i) {
		int note = Prefs.get().getCurrentSet().getNote(i).getMidiNote();
		// Sound names are "piano" plus the MIDI note, so note 60 maps to the raw resource piano60;
		// getIdentifier gives 0 when no such resource exists.
		return tab.getResources().getIdentifier("piano" + note, "raw", tab.getPackageName());
	}

	private TabActivity chooseFirstListedScale() {
		TabActivity tab = start(ViewIds.signin_selected);
		ListView list = (ListView) tab.findViewById(ViewIds.scale_list);
		// The clicked view is built by the adapter itself, so the click picks the first exercise
		// of the user's list as a tap would.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		idle();
		return tab;
	}

	@Test
	public void chooseAScaleFromTheSyllabusList() {
		// One exercise has a score: its row shows the bar and the date.
		PracticeStats score = new PracticeStats();
		// Exercise 4 gets a 40 percent score before the tab starts, so its row is built with the
		// score already saved.
		score.setFilter((Scale) prefs.getUser().getSyllabus().listExercises(prefs.getUser()).get(4));
		score.setPercent(40);
		score.setDate(new Date());
		prefs.getUser().saveResult(score);
		TabActivity tab = start(ViewIds.signin_selected);
		assertTrue(content(tab) instanceof ScaleListFragment);
		assertEquals(View.GONE, tab.findViewById(ViewIds.tab_bar).getVisibility());
		ListView list = (ListView) tab.findViewById(ViewIds.scale_list);
		// The pianist's list shows nine exercises; the scored row shows a progress of 40 and its
		// score line, while unscored row 0 hides that line.
		assertEquals(9, list.getAdapter().getCount());
		View row = list.getAdapter().getView(4, null, list);
		assertEquals(40, ((ProgressBar) row.findViewById(ViewIds.scalerow2_bar)).getProgress());
		assertEquals(View.VISIBLE, row.findViewById(ViewIds.scalerow2_lo).getVisibility());
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(ViewIds.scalerow2_lo).getVisibility());

		// Choosing the row makes its scale current in SELECTED mode and swaps the list for Home,
		// which brings the tab bar back.
		list.performItemClick(row, 4, 4);
		idle();

		Scale chosen = prefs.getCurrentScale();
		assertTrue(chosen.sameAs(score.getFilter()));
		assertTrue(prefs.isMode(SelectionMode.SELECTED));
		assertTrue(content(tab) instanceof HomeFragment);
		assertEquals(View.VISIBLE, tab.findViewById(ViewIds.tab_bar).getVisibility());
		assertEquals(chosen.formatTitle(strings), text(tab, ViewIds.home_label_title));
		assertEquals(strings.translate("HearIt"), text(tab, ViewIds.home_play));
		assertTrue(tab.findViewById(ViewIds.home_record).isEnabled());
		// The first time in this mode Home introduces it, once.
		assertEquals(strings.translate("Welcome2"), latestDialogTitle());
		assertFalse(prefs.getUser().isFirstSelected());
	}

	@Test
	public void chooseAScaleOfTheCustomSyllabusFromSpinners() {
		// Giving the user the syllabus whose name is the translation of None makes the selected
		// mode open the spinner picker instead of the list.
		prefs.addInstrument(prefs.getScales().findSyllabus(strings.translate("None")));
		TabActivity tab = start(ViewIds.signin_selected);
		assertTrue(content(tab) instanceof ScaleAllFragment);
		assertEquals(View.GONE, tab.findViewById(ViewIds.tab_bar).getVisibility());

		// Lite offers the upgrade, which opens the store.
		tab.findViewById(ViewIds.scaleall_buy).performClick();
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());

		// The key spinner holds three choices; the third is chosen, and after Use the current
		// scale's root must equal it.
		Spinner key = (Spinner) tab.findViewById(ViewIds.scaleall_spin2);
		assertEquals(3, key.getCount());
		key.setSelection(2);
		tab.findViewById(ViewIds.scaleall_use).performClick();
		idle();

		Scale chosen = prefs.getCurrentScale();
		assertEquals(key.getSelectedItem(), chosen.getRoot());
		assertTrue(content(tab) instanceof HomeFragment);
		assertEquals(chosen.formatTitle(strings), text(tab, ViewIds.home_label_title));
	}

	@Test
	public void homeOpensThePickerAndItsBackReturnsWhileTheFirstPickerLeaves() {
		TabActivity tab = start(ViewIds.signin_challenge);
		// Opened from Home, the picker hides the tab bar, and its back button returns to Home
		// without finishing the activity.
		tab.findViewById(ViewIds.home_selected).performClick();
		idle();
		assertTrue(content(tab) instanceof ScaleListFragment);
		assertEquals(View.GONE, tab.findViewById(ViewIds.tab_bar).getVisibility());
		tab.findViewById(ViewIds.scale_back).performClick();
		idle();
		assertTrue(content(tab) instanceof HomeFragment);
		assertEquals(View.VISIBLE, tab.findViewById(ViewIds.tab_bar).getVisibility());
		assertFalse(tab.isFinishing());

		// A tab started in selected mode opens on the picker, and back from there finishes the
		// activity.
		TabActivity first = start(ViewIds.signin_selected);
		first.onBackPressed();
		assertTrue(first.isFinishing());
	}

	@Test
	public void hearItPlaysTheScaleNoteByNote() throws Exception {
		TabActivity tab = chooseFirstListedScale();
		ShadowSoundPool pool = soundPool();
		ScaleScorer set = prefs.getCurrentSet();

		tab.findViewById(ViewIds.home_play).performClick();
		assertEquals(strings.translate("Stop"), text(tab, ViewIds.home_play));
		List<Integer> played = new ArrayList<>();
		// The first note sounds 500 ms after the press and each later one waits the duration of
		// the note before it, so a 500 ms note puts the next one 500 ms later.
		long wait = 500;
		for (int i = 0; i < set.getNotes().size(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait));
			played.add(sound(tab, i));
			// Each sound's playback count must match how often it appears in the played list, so a
			// note played early, late or twice fails here.
			for (int sound : played) {
				assertEquals(Collections.frequency(played, sound), pool.getResourcePlaybacks(sound).size());
			}
			wait = set.getNote(i).getDuration();
		}
		// After the last note's own duration the button reads Hear It again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait));
		assertEquals(strings.translate("HearIt"), text(tab, ViewIds.home_play));
	}

	@Test
	public void stopEndsHearingBeforeANoteIsPlayed() throws Exception {
		TabActivity tab = chooseFirstListedScale();
		tab.findViewById(ViewIds.home_play).performClick();
		// The second click comes before the looper runs, so even a second later the first note was
		// never played.
		tab.findViewById(ViewIds.home_play).performClick();
		assertEquals(strings.translate("HearIt"), text(tab, ViewIds.home_play));
		idle();
		assertFalse(soundPool().wasResourcePlayed(sound(tab, 0)));
	}

	@Test
	public void challengeMeGivesExercisesUntilTheChallengeLength() {
		// With a length of 2 the second exercise is the last of the challenge.
		prefs.getUser().setChallengeLength(2);
		TabActivity tab = start(ViewIds.signin_challenge);
		assertTrue(content(tab) instanceof HomeFragment);
		// The first exercise comes from the user's syllabus; the introduction is shown and the
		// first-challenge flag is cleared, so it appears only once.
		Scale first = prefs.getCurrentScale();
		assertTrue(prefs.getUser().getSyllabus().getAllExercises().contains(first));
		assertEquals(first.formatTitle(strings), text(tab, ViewIds.home_label_title));
		assertEquals(strings.translate("Welcome2"), latestDialogTitle());
		assertFalse(prefs.getUser().isFirstChallenge());

		// A scored take leaves an answer pending: the reset button then reads Next.
		prefs.setAnswerPending(true);
		((HomeFragment) content(tab)).refresh();
		assertEquals(strings.translate("Next"), text(tab, ViewIds.home_reset));
		// Next with an answer pending moves the session to step 2.
		tab.findViewById(ViewIds.home_reset).performClick();
		assertEquals(2, prefs.getSessionStep());

		prefs.setAnswerPending(true);
		// Pressed again at step 2 with an answer pending, it ends the challenge with the
		// completion dialog.
		tab.findViewById(ViewIds.home_reset).performClick();
		assertEquals(strings.translate("ChallengeComplete"), latestDialogTitle());
		// Lite users land in the blocked play-any-scale mode.
		assertEquals(strings.translate("NoExerciseSelected"), text(tab, ViewIds.home_label_title));
		assertFalse(tab.findViewById(ViewIds.home_record).isEnabled());
	}

	@Test
	public void challengeIsRefusedWhenEveryExerciseIsMarked() {
		List<Scale> exercises = prefs.getUser().getSyllabus().listExercises(prefs.getUser());
		// With every exercise marked, Challenge me is refused with a dialog and no activity is
		// started.
		for (Scale scale : exercises) scale.setMarked(true);
		signIn.findViewById(ViewIds.signin_challenge).performClick();
		assertEquals(strings.translate("ChallengeMeDisabled"), latestDialogTitle());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// Exercise 3 is then the only unmarked one, so the challenge must start on it.
		Scale left = exercises.get(3);
		left.setMarked(false);
		start(ViewIds.signin_challenge);
		assertEquals(left, prefs.getCurrentScale());
	}

	@Test
	public void playAnyScaleStaysBlockedInLite() {
		// Play any scale is refused from sign-in, where no activity starts, and again from Home,
		// where the mode stays CHALLENGE.
		signIn.findViewById(ViewIds.signin_auto).performClick();
		assertEquals(strings.translate("PlayAnyScaleDisabled"), latestDialogTitle());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		TabActivity tab = start(ViewIds.signin_challenge);
		tab.findViewById(ViewIds.home_auto).performClick();
		assertEquals(strings.translate("PlayAnyScaleDisabled"), latestDialogTitle());
		assertTrue(prefs.isMode(SelectionMode.CHALLENGE));
	}

	@Test
	public void tabBarSwitchesAndRefuses() {
		TabActivity tab = start(ViewIds.signin_challenge);
		Object home = content(tab);
		AlertDialog introduction = ShadowAlertDialog.getLatestAlertDialog();
		// Pressing the Home tab puts a new Home fragment in place, yet the latest dialog is still
		// the first introduction.
		tab.findViewById(ViewIds.home).performClick();
		idle();
		assertTrue(content(tab) instanceof HomeFragment);
		assertFalse(home == content(tab));
		// The introduction is not shown again.
		assertTrue(introduction == ShadowAlertDialog.getLatestAlertDialog());

		// With no exercise chosen (as after a finished challenge), Scores is refused.
		prefs.reset();
		tab.findViewById(ViewIds.scores).performClick();
		idle();
		assertEquals(strings.translate("NoExerciseSelected"), latestDialogTitle());
		assertTrue(content(tab) instanceof HomeFragment);

		// During a recording every switch is refused.
		tab.findViewById(ViewIds.home_challenge).performClick();
		// Challenge me, then Record starts a recording; the Files tab pressed during it is refused
		// with a toast and the Home button stays checked.
		tab.findViewById(ViewIds.home_record).performClick();
		tab.findViewById(ViewIds.files).performClick();
		idle();
		assertEquals(strings.translate("Recording"), ShadowToast.getTextOfLatestToast());
		assertTrue(content(tab) instanceof HomeFragment);
		assertTrue(((RadioButton) tab.findViewById(ViewIds.home)).isChecked());
	}

	@Test
	public void backOnHomeStopsPlaybackFirstThenLeaves() {
		// Every media file reports 500 ms, so the celebration is still playing when back is first
		// pressed.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		TabActivity tab = start(ViewIds.signin_challenge);
		tab.startPlaybackById(RawRes.celebration);
		// The first back only stops playback; the second finishes the activity.
		tab.onBackPressed();
		assertFalse(tab.isFinishing());
		assertFalse(tab.isPlaying());
		tab.onBackPressed();
		assertTrue(tab.isFinishing());
	}

	/** A bundled sound, as the celebration plays, reports its end once, when it has played. */
	@Test
	public void aBundledSoundReportsItsEndOnce() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		AtomicInteger ends = new AtomicInteger();
		// ends counts calls of the end callback.
		new AudioPlayer(ends::incrementAndGet, signIn, RawRes.celebration).execute();
		tasks.runAll();
		// Running the task and idling without moving the clock starts the sound but does not reach
		// its end; the following second passes its 500 ms, and the end is counted exactly once.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ends.get());
		idle();
		assertEquals(1, ends.get());
	}
}
