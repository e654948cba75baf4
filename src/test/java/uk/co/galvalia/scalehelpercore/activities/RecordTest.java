/*
 * Records takes through the Home screen with a synthetic microphone and checks the score, what is
 * saved and what the screen shows afterwards. setUp sends AsyncTask work to one real worker thread
 * and counts it in pending, so settle can wait until the tasks, the main looper and any playback
 * are all done. MediaPlayer sources are logged to tell whether a celebration sound was asked for.
 * take builds a tone for each note of the current exercise and feed serves those bytes to
 * ShadowAudioRecord, opening a latch when they run out and then blocking until recording stops.
 * Most tests call record and then read the views and the user's saved sessions.
 */
package uk.co.galvalia.scalehelpercore.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioRecord;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import uk.co.galvalia.scalehelpercore.AppState;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.model.Note;
import uk.co.galvalia.scalehelpercore.model.PracticeStats;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Scale;
import uk.co.galvalia.scalehelpercore.model.ScaleScorer;
import uk.co.galvalia.scalehelpercore.model.Syllabus;
import uk.co.galvalia.scalehelpercore.model.Translations;
import uk.co.galvalia.scalehelpercore.model.User;

/** Record a take and get it scored; start again; play the take back. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {
	private SignInActivity signIn;
	private Prefs prefs;
	private Translations strings;
	private User user;
	private ActivityController<TabActivity> tabController;
	private TabActivity tab;
	/** Background tasks run one at a time on a real thread, as AsyncTask.execute runs them. */
	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	private final AtomicInteger pending = new AtomicInteger();
	/** Sounds the app asked MediaPlayer for. */
	private final List<Object> mediaLoaded = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		AppState.reset();
		// Sign-in holds and runs its own tasks in a paused executor; the override below then sends
		// every later task to the worker.
		signIn = AppState.signInAsPianist(new PausedExecutorService());
		prefs = Prefs.get();
		strings = prefs.getStrings();
		user = prefs.getUser();
		// pending rises before the task is queued and falls in finally, so a task that throws
		// still lets settle finish.
		ShadowPausedAsyncTask.overrideExecutor(r -> {
			pending.incrementAndGet();
			worker.execute(() -> {
				try {
					r.run();
				} finally {
					pending.decrementAndGet();
				}
			});
		});
		// Each source is logged before a 500 ms length is reported, so a test can count the sounds
		// the app requested.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			mediaLoaded.add(source);
			return new ShadowMediaPlayer.MediaInfo(500, 0);
		});
	}

	/** Leaving the screen stops whatever a failed test left running. */
	@After
	public void tearDown() {
		if (tabController != null) tabController.pause();
	}

	/** Choose a scale: the first of the syllabus list, C major over one octave. */
	private void chooseFirstListedScale() {
		signIn.findViewById(ViewIds.signin_selected).performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The controller is kept so tearDown can pause the tab.
		tabController = Robolectric.buildActivity(TabActivity.class, started).setup();
		tab = tabController.get();
		idle();
		ListView list = (ListView) tab.findViewById(ViewIds.scale_list);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Lets the background tasks, what they post to the main thread and any sound run to the end. */
	private void settle() throws InterruptedException {
		// Each round moves the looper a second and sleeps 5 ms to let the worker run; after 2000
		// rounds the assertion fails with "still busy" instead of waiting forever.
		int rounds = 0;
		do {
			assertTrue("still busy", rounds++ < 2000);
			idle();
			Thread.sleep(5);
		} while (pending.get() > 0 || !shadowOf(Looper.getMainLooper()).isIdle() || tab.isPlaying());
	}

	/**
	 * The exercise played on the user's instrument: a tone at each note's pitch, lasting its beats
	 * at the given tempo, as 16-bit mono samples at 44100 Hz.
	 */
	private byte[] take(int bpm, int semitones) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Object o : prefs.getCurrentSet().getNotes()) {
			Note note = (Note) o;
			// Equal temperament from MIDI 69 at 440 Hz: MIDI 60 gives 440 × 2^(−9/12) ≈ 261.6 Hz,
			// and semitones of 12 doubles every frequency, an octave up.
			double hz = 440 * Math.pow(2, (note.getMidiNote() + semitones - 69) / 12.0);
			// Hear It gives each beat 500 ms.
			int length = (int) (44100 * 60.0 / bpm * note.getDuration() / 500);
			for (int i = 0; i < length; i++) {
				// Amplitude 8000, with the last 2000 samples of each note silent so consecutive
				// notes stay apart.
				short s = (short) (i < length - 2000 ? 8000 * Math.sin(2 * Math.PI * hz * i / 44100) : 0);
				// ByteArrayOutputStream.write keeps the low 8 bits, so the low byte goes first and
				// then the high one: little-endian 16-bit samples.
				out.write(s);
				out.write(s >> 8);
			}
		}
		return out.toByteArray();
	}

	private int syllabusBpm() {
		return user.getSyllabus().getRequiredBpm();
	}

	/**
	 * The microphone hears the take, then waits, as a device does, until recording stops. The
	 * latch opens once the recorder has had the whole take.
	 */
	private static CountDownLatch feed(byte[] take) {
		CountDownLatch heard = new CountDownLatch(1);
		// A one-element array holds the read position, since the anonymous class can capture only
		// effectively final locals.
		int[] at = {0};
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] buffer, int offset, int length, boolean blocking) {
				// Copies as much of the take as the recorder asks for; once it is all given n is
				// 0, the latch opens and the read blocks, polling each millisecond, until the app
				// stops recording.
				int n = Math.min(length, take.length - at[0]);
				System.arraycopy(take, at[0], buffer, offset, n);
				at[0] += n;
				if (n == 0) {
					heard.countDown();
					while (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) LockSupport.parkNanos(1000000);
				}
				return n;
			}
		});
		return heard;
	}

	/** Record, wait until the microphone has given the whole take, then press the given button. */
	private void record(byte[] take, int stopButton) throws InterruptedException {
		CountDownLatch heard = feed(take);
		tab.findViewById(ViewIds.home_record).performClick();
		// Waits up to ten seconds for the whole take to be read before the stop button is pressed.
		assertTrue(heard.await(10, TimeUnit.SECONDS));
		tab.findViewById(stopButton).performClick();
		settle();
	}

	private String text(int id) {
		return ((TextView) tab.findViewById(id)).getText().toString();
	}

	private int visibility(int id) {
		return tab.findViewById(id).getVisibility();
	}

	@Test
	public void recordAndAssessScoresTheTakeAndSavesIt() throws Exception {
		chooseFirstListedScale();
		Scale exercise = prefs.getCurrentScale();
		byte[] take = take(syllabusBpm(), 0);
		CountDownLatch heard = feed(take);
		tab.findViewById(ViewIds.home_record).performClick();
		// While recording, Record reads Assess, reset reads Start Again, and the mic and waves
		// show.
		assertEquals(strings.translate("Assess"), text(ViewIds.home_record));
		assertEquals(strings.translate("StartAgain"), text(ViewIds.home_reset));
		assertEquals(View.VISIBLE, visibility(ViewIds.home_mic));
		assertEquals(View.VISIBLE, visibility(ViewIds.home_waves));
		assertTrue(heard.await(10, TimeUnit.SECONDS));

		tab.findViewById(ViewIds.home_record).performClick();
		// Pressing Assess puts up the overlay, which must be gone once settle returns.
		assertEquals(View.VISIBLE, visibility(ViewIds.tab_overlay));
		settle();

		assertEquals(View.GONE, visibility(ViewIds.tab_overlay));
		assertFalse(tab.findViewById(ViewIds.tab_progress).isShown());
		assertEquals(View.VISIBLE, visibility(ViewIds.home_box2));
		// A take in tune at the syllabus tempo scores 50 with every component at 100%, shows the
		// syllabus bpm and is saved as the user's session.
		assertEquals("50", text(ViewIds.home_score_num));
		assertEquals("100%", text(ViewIds.home_secure_num));
		assertEquals("100%", text(ViewIds.home_intonation_num));
		assertEquals("100%", text(ViewIds.home_rhythm_num));
		assertEquals(String.valueOf(syllabusBpm()), text(ViewIds.home_bpm_num));
		assertEquals(strings.translate("Record"), text(ViewIds.home_record));
		assertEquals(View.INVISIBLE, visibility(ViewIds.home_mic));
		assertEquals(strings.translate("Analysis"), text(ViewIds.show));
		assertEquals(50, user.loadSession(exercise).getPercent());
		// No best before: a high score, celebrated.
		assertEquals(strings.translate("HighScore") + " 50", ShadowToast.getTextOfLatestToast());
		// Exactly one media source was requested, the celebration.
		assertEquals(1, mediaLoaded.size());
	}

	@Test
	public void aTakeBelowTheBestIsSavedWithoutCelebration() throws Exception {
		chooseFirstListedScale();
		Scale exercise = prefs.getCurrentScale();
		// A saved best of 50 is in place before recording.
		PracticeStats best = new PracticeStats();
		best.setFilter(exercise);
		best.setPercent(50);
		best.setDate(new Date());
		user.saveResult(best);

		// Half the syllabus tempo costs some of the score.
		record(take(syllabusBpm() / 2, 0), ViewIds.home_record);

		// The half-tempo take scores 45 and is listed first of the two sessions; no toast and no
		// requested media mean nothing was celebrated.
		assertEquals("45", text(ViewIds.home_score_num));
		assertEquals(String.valueOf(syllabusBpm() / 2), text(ViewIds.home_bpm_num));
		assertEquals(45, ((PracticeStats) user.listSessions(exercise).get(0)).getPercent());
		assertEquals(2, user.listSessions(exercise).size());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertTrue(mediaLoaded.isEmpty());
	}

	@Test
	public void aTakeInTheWrongOctaveOffersToMoveTheScale() throws Exception {
		chooseFirstListedScale();
		Scale exercise = prefs.getCurrentScale();
		PracticeStats before = new PracticeStats();
		before.setFilter(exercise);
		before.setPercent(30);
		before.setDate(new Date());
		user.saveResult(before);
		// Twelve semitones up puts every note an octave high.
		record(take(syllabusBpm(), 12), ViewIds.home_record);

		// The scored exercise is the scale shifted up one octave, and the take is saved under it.
		Scale played = prefs.getCurrentSet().getExercise();
		assertEquals(exercise.getOctaveShift() + 1, played.getOctaveShift());
		assertEquals(50, user.loadSession(played).getPercent());
		// Celebrated, but without the high-score toast.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(1, mediaLoaded.size());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(strings.translate("ChangeOct"), shadowOf(dialog).getMessage().toString());

		// Accepting the dialog replaces the syllabus exercise of that type and root with the
		// shifted scale.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Syllabus syllabus = user.getSyllabus();
		Scale moved = (Scale) syllabus.getExercisesOfType(exercise.getType()).get(exercise.getRoot());
		assertTrue(moved.sameAs(played));
		// The scores kept under the scale as it was are cleared; the take stays.
		assertNull(user.loadSession(exercise));
		assertEquals(50, user.loadSession(played).getPercent());
	}

	@Test
	public void aSilentTakeScoresAndSavesNothing() throws Exception {
		chooseFirstListedScale();
		Scale exercise = prefs.getCurrentScale();
		// 88200 zero bytes are one second of silence at two bytes a sample, so no note is found.
		record(new byte[44100 * 2], ViewIds.home_record);

		assertEquals(strings.translate("NoNotes"), text(ViewIds.home_label_title));
		assertEquals(View.GONE, visibility(ViewIds.home_box2));
		assertNull(user.loadSession(exercise));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void startAgainDiscardsTheTake() throws Exception {
		chooseFirstListedScale();
		Scale exercise = prefs.getCurrentScale();
		// Start Again is the stop button here: the exercise is enabled again, the labels go back,
		// and nothing is saved or sounded.
		record(take(syllabusBpm(), 0), ViewIds.home_reset);

		assertTrue(prefs.getCurrentSet().getEnabled());
		assertEquals(exercise.formatTitle(strings), text(ViewIds.home_label_title));
		assertEquals(strings.translate("Record"), text(ViewIds.home_record));
		assertEquals(strings.translate("HearIt"), text(ViewIds.home_play));
		assertNull(user.loadSession(exercise));
		assertTrue(mediaLoaded.isEmpty());
	}

	@Test
	public void aFullBufferEndsTheRecordingWithAWarning() throws Exception {
		chooseFirstListedScale();
		Scale exercise = prefs.getCurrentScale();
		// A microphone that never stops.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {});
		tab.findViewById(ViewIds.home_record).performClick();
		settle();

		assertEquals(strings.translate("LongRecording"), ShadowToast.getTextOfLatestToast());
		assertEquals(strings.translate("Record"), text(ViewIds.home_record));
		assertNull(user.loadSession(exercise));
	}

	/** A microphone that refuses every sample rate, as without the recording permission. */
	@Implements(AudioRecord.class)
	public static class ShadowRefusingMicrophone {
		/**
		 * Every AudioRecord reports uninitialised, so the record click fails at once: a "record
		 * error" toast, the Record label kept and no task left pending.
		 */
		@Implementation
		protected int getState() {
			return AudioRecord.STATE_UNINITIALIZED;
		}
	}

	@Test
	@Config(shadows = ShadowRefusingMicrophone.class)
	public void noUsableSampleRateIsARecordError() throws Exception {
		chooseFirstListedScale();
		tab.findViewById(ViewIds.home_record).performClick();

		assertEquals("record error", ShadowToast.getTextOfLatestToast());
		assertEquals(strings.translate("Record"), text(ViewIds.home_record));
		assertEquals(0, pending.get());
	}

	@Test
	public void playbackPlaysTheTakeAndStopStopsIt() throws Exception {
		chooseFirstListedScale();
		byte[] take = take(syllabusBpm(), 0);
		record(take, ViewIds.home_record);
		ByteArrayOutputStream played = new ByteArrayOutputStream();
		// Every chunk written to an AudioTrack is appended, so after settle the bytes played must
		// equal the take exactly.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.write(data, 0, data.length));

		assertEquals(strings.translate("Playback"), text(ViewIds.home_play));
		tab.findViewById(ViewIds.home_play).performClick();
		settle();
		assertArrayEquals(take, played.toByteArray());
		assertEquals(strings.translate("Playback"), text(ViewIds.home_play));

		// Stop during playback: the track is held after its first chunk until Stop is pressed.
		played.reset();
		CountDownLatch playing = new CountDownLatch(1);
		CountDownLatch stopped = new CountDownLatch(1);
		// This second listener opens playing on the first chunk and holds that write until stopped
		// opens, so Stop is pressed while playback is under way.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
			playing.countDown();
			try {
				stopped.await();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		});
		tab.findViewById(ViewIds.home_play).performClick();
		assertTrue(playing.await(10, TimeUnit.SECONDS));
		assertEquals(strings.translate("Stop"), text(ViewIds.home_play));
		// Stop is pressed before the held write is released, so fewer bytes than the whole take
		// are played.
		tab.findViewById(ViewIds.home_play).performClick();
		stopped.countDown();
		settle();
		assertTrue(played.size() < take.length);
		assertEquals(strings.translate("Playback"), text(ViewIds.home_play));
	}
}
