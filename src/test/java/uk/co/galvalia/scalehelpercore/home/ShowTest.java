package uk.co.galvalia.scalehelpercore.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import uk.co.galvalia.scalehelpercore.AppState;
import uk.co.galvalia.scalehelpercore.DrawableIds;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.activities.TabActivity;
import uk.co.galvalia.scalehelpercore.model.EventType;
import uk.co.galvalia.scalehelpercore.model.Instrument;
import uk.co.galvalia.scalehelpercore.model.Note;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.ScaleScorer;
import uk.co.galvalia.scalehelpercore.model.Translations;

/** The See it tab: the chosen scale on a staff, its legend, its play button and the note list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowTest {
	private TabActivity tab;
	private Prefs prefs;
	private Translations strings;

	@Before
	public void setUp() throws Exception {
		AppState.reset();
		tab = chooseFirstScale();
		prefs = Prefs.get();
		strings = prefs.getStrings();
		tab.findViewById(ViewIds.show).performClick();
		idle();
	}

	/** Signs in as a pianist and chooses the first scale of the list, as the user does. */
	static TabActivity chooseFirstScale() {
		// The paused executor holds the tasks handed to it instead of running them, so nothing
		// sign-in starts on it runs during the test.
		AppState.signInAsPianist(new PausedExecutorService()).findViewById(ViewIds.signin_selected).performClick();
		// Robolectric records the intent that sign-in starts instead of opening the screen; the
		// tab is built from that intent.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		TabActivity tab = Robolectric.buildActivity(TabActivity.class, started).setup().get();
		idle();
		ListView scales = (ListView) tab.findViewById(ViewIds.scale_list);
		scales.performItemClick(scales.getAdapter().getView(0, null, scales), 0, 0);
		idle();
		return tab;
	}

	static void idle() {
		// Runs the main-looper tasks due within one second, so posts delayed by up to a second
		// have run as well as those due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private String text(int id) {
		return ((TextView) tab.findViewById(id)).getText().toString();
	}

	@Test
	public void seeItShowsTheScaleOnAStaffAndItsLegend() throws Exception {
		View notesView = tab.findViewById(ViewIds.show_noteview);
		assertEquals(View.VISIBLE, notesView.getVisibility());
		assertEquals(View.GONE, tab.findViewById(ViewIds.show_message).getVisibility());

		Bitmap screen = draw("see-it");
		// Each note's head sits on the staff higher or lower as its pitch goes up or down.
		int[] at = new int[2];
		notesView.getLocationInWindow(at);
		List<Integer> heads = noteHeads(screen, at[0], at[1], notesView.getHeight());
		List notes = prefs.getCurrentSet().getNotes();
		// One head per note: noteHeads stops at the first column without one, so a head drawn out
		// of its column makes the count differ.
		assertEquals(notes.size(), heads.size());
		for (int i = 1; i < heads.size(); i++) {
			// Screen y grows downwards, so a rise in pitch shows as the earlier head's row minus
			// this one's. 60 then 62 gives signum 1 and needs the second head higher, such as row
			// 300 then 296; a repeated note needs the same row.
			int rise = ((Note) notes.get(i)).getMidiNote() - ((Note) notes.get(i - 1)).getMidiNote();
			assertEquals(Integer.signum(rise), Integer.signum(heads.get(i - 1) - heads.get(i)));
		}

		// A touch at the top left, on the information sign, explains the colours.
		long now = SystemClock.uptimeMillis();
		// Down and up at (5, 5) with the same times make one tap inside the information sign.
		notesView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		notesView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals(strings.translate("Legend"),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void playReadsHearItStopOrPlaybackAndDoesIt() throws Exception {
		Button play = (Button) tab.findViewById(ViewIds.show_play);
		assertEquals(strings.translate("HearIt"), play.getText().toString());
		play.performClick();
		assertEquals(strings.translate("Stop"), play.getText().toString());
		// Half a second lets the first note start; only that note is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// The sound pool is a private field of Prefs, read by reflection so its shadow can say
		// what was played.
		Field pool = Prefs.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		// Note sounds are raw resources named piano plus the MIDI number, for instance piano60 for
		// 60.
		int first = tab.getResources().getIdentifier("piano" + prefs.getCurrentSet().getNote(0).getMidiNote(), "raw", tab.getPackageName());
		assertTrue(shadowOf((SoundPool) pool.get(prefs)).wasResourcePlayed(first));
		play.performClick();
		assertEquals(strings.translate("HearIt"), play.getText().toString());

		// A take that gave no notes: nothing to show, and only a recording to play back.
		prefs.setCurrentSet(null);
		tab.findViewById(ViewIds.show).performClick();
		idle();
		play = (Button) tab.findViewById(ViewIds.show_play);
		assertEquals(strings.translate("ExerciseHere"), text(ViewIds.show_message));
		assertEquals(View.GONE, tab.findViewById(ViewIds.show_noteview).getVisibility());
		assertEquals(strings.translate("Playback"), play.getText().toString());
		assertFalse(play.isEnabled());
		// createNewFile returns true only if no recording was there yet; the new file is what
		// turns play on once the tab is reopened.
		assertTrue(prefs.getSoundCache().getTmpFile().createNewFile());
		tab.findViewById(ViewIds.show).performClick();
		idle();
		play = (Button) tab.findViewById(ViewIds.show_play);
		assertTrue(play.isEnabled());
		play.performClick();
		assertEquals(strings.translate("Stop"), play.getText().toString());
	}

	@Test
	public void viewButtonSwitchesToTheNoteListAndBack() {
		tab.findViewById(ViewIds.show_view_button).performClick();
		assertEquals(View.GONE, tab.findViewById(ViewIds.show_noteview).getVisibility());
		assertEquals(View.VISIBLE, tab.findViewById(ViewIds.show_list_box).getVisibility());
		assertEquals("Note", text(ViewIds.show_heading1));
		assertEquals("Length", text(ViewIds.show_heading2));
		ListView list = (ListView) tab.findViewById(ViewIds.show_list);
		ScaleScorer set = prefs.getCurrentSet();
		assertEquals(set.getNotes().size(), list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		Instrument piano = prefs.getUser().getInstrument();
		assertEquals(set.getExercise().formatNoteOctave(piano, set.getNote(0).getMidiNote()),
				((TextView) row.findViewById(ViewIds.note_text)).getText().toString());
		assertEquals(View.GONE, row.findViewById(ViewIds.note_bar_tone).getVisibility());
		assertEquals(30, ((ProgressBar) row.findViewById(ViewIds.note_bar_duration)).getProgress());

		tab.findViewById(ViewIds.show_view_button).performClick();
		assertEquals(View.VISIBLE, tab.findViewById(ViewIds.show_noteview).getVisibility());
		assertEquals(View.GONE, tab.findViewById(ViewIds.show_list_box).getVisibility());
	}

	/**
	 * The notes a take of C major gave, scored by the app: F# for F, B missing on the way up, a
	 * short extra C#, a silence, D 20 cents sharp and A 30 cents flat.
	 */
	private ScaleScorer take() {
		ScaleScorer take = new ScaleScorer();
		int[] played = { 60, 62, 64, 66, 67, 69, 72, 61, 71, 69, 0, 67, 65, 64, 62, 60 };
		double[] cents = { 0, 20, 0, 0, 0, -30, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		long at = 0;
		for (int i = 0; i < played.length; i++) {
			Note note = new Note(at, played[i] == 0 ? EventType.ENERGY_LOST : EventType.NEW_NOTE);
			// Period in samples at 44100 Hz of the note bent by its cents: 69 at -30 cents is 440
			// × 2^(-0.3/12) ≈ 432.4 Hz, about 102.0 samples. A silence gets no period.
			if (played[i] != 0) note.setPeriod(44100 / (440 * Math.pow(2, (played[i] - 69 + cents[i] / 100) / 12)));
			// 22050 samples is half a second; the extra C# lasts 4410, a tenth of one.
			note.setDuration(played[i] == 61 ? 4410 : 22050);
			// Each note starts where the last ended, so the take has no gaps.
			at += note.getDuration();
			take.addNote(note);
		}
		// Matching against the user's exercise adds the notes not played: these 16 notes give 18
		// rows, with F4 and B4 missing.
		take.matchExercise(prefs.getUser());
		return take;
	}

	@Test
	public void theNoteListShowsEachNoteOfANewTake() {
		// The list is open on the scale's notes when a take with more notes ends.
		View toggle = tab.findViewById(ViewIds.show_view_button);
		// Two clicks open the list on the scale's notes and close it; the third must show the
		// take's count, not the count the list was first built with.
		toggle.performClick();
		toggle.performClick();
		ScaleScorer take = take();
		prefs.setCurrentSet(take);
		toggle.performClick();
		ListView list = (ListView) tab.findViewById(ViewIds.show_list);
		assertEquals(take.getNotes().size(), list.getAdapter().getCount());
		View last = list.getAdapter().getView(take.getNotes().size() - 1, null, list);
		// The take ends on 60, shown as C4.
		assertEquals("C4", ((TextView) last.findViewById(ViewIds.note_text)).getText().toString());
	}

	@Test
	public void aTakeShowsItsWrongMissingAndExtraNotes() throws Exception {
		// As the end of an analysis does (RoundCompleteHandler).
		prefs.setCurrentSet(take());
		// Relabels the tabs so the see-it tab reads Analysis for a take.
		tab.updateLabels();
		tab.findViewById(ViewIds.show).performClick();
		idle();
		assertEquals(strings.translate("Analysis"), text(ViewIds.show));
		assertEquals(strings.translate("Playback"), text(ViewIds.show_play));

		// Wrong and extra notes are drawn red, missing ones grey.
		Bitmap screen = draw("see-it-take");
		int red = 0, grey = 0;
		for (int x = 0; x < screen.getWidth(); x++)
			for (int y = 0; y < screen.getHeight(); y++) {
				// Exact colours only: edge pixels blended with the background count for neither,
				// so the check needs just some of each.
				if (screen.getPixel(x, y) == Color.RED) red++;
				if (screen.getPixel(x, y) == Color.GRAY) grey++;
			}
		assertTrue(red > 0 && grey > 0);

		tab.findViewById(ViewIds.show_view_button).performClick();
		ListView list = (ListView) tab.findViewById(ViewIds.show_list);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView tone = (TextView) row.findViewById(ViewIds.note_text_tone);
			rows.add(((TextView) row.findViewById(ViewIds.note_text)).getText()
					+ (tone.getVisibility() == View.VISIBLE ? " " + tone.getText() : ""));
		}
		// Translations mark the argument with %@, and String.format needs %s.
		String missing = strings.translate("MissingNote").replace("%@", "%s");
		// Rows follow the take, with missing notes put where the scale expects them; a sharp or
		// flat mark follows a space, an extra-note mark follows the name directly.
		assertEquals(Arrays.asList("C4", "D4 " + strings.translate("Sharp"), "E4",
				"F#4" + strings.translate("ExtraNote"), String.format(missing, "F4"), "G4",
				"A4 " + strings.translate("Flat"), String.format(missing, "B4"), "C5",
				"C#4" + strings.translate("ExtraNote"), "B4", "A4", strings.translate("Silence"),
				"G4", "F4", "E4", "D4", "C4"), rows);
	}

	/** Draws the screen as a 480x800 picture, also written to target/screens. */
	private Bitmap draw(String name) throws Exception {
		// A fixed size, so the pixel positions noteHeads reads do not depend on the default
		// screen.
		Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		View decor = tab.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		decor.draw(new Canvas(screen));
		// The host's frames carry no clock, so the slide animations that the first frame started
		// are ended here, as time would end them, and the screen they took away goes.
		((ViewGroup) tab.findViewById(ViewIds.tab_contents)).clearDisappearingChildren();
		idle();
		// Cleared to transparent so nothing of the first frame is left under the second.
		screen.eraseColor(0);
		decor.draw(new Canvas(screen));
		new File("target/screens").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return screen;
	}

	/**
	 * The middle rows of the black runs at the centre of each note column: a head is as tall as
	 * the staff spacing, a staff or ledger line one pixel. Columns are the width of an accidental,
	 * and the first starts after the clef.
	 */
	private List<Integer> noteHeads(Bitmap screen, int left, int top, int height) {
		// A column is as wide as the natural sign's intrinsic width.
		int column = tab.getResources().getDrawable(DrawableIds.rednatural).getIntrinsicWidth();
		// 10 dp rounded to pixels, such as 20 at density 2, then the clef's width.
		int start = left + (int) (10 * tab.getResources().getDisplayMetrics().density + 0.5)
				+ tab.getResources().getDrawable(DrawableIds.trebleclef).getIntrinsicWidth();
		List<Integer> heads = new ArrayList<>();
		for (int x = start + column / 2; x < screen.getWidth(); x += column) {
			int run = 0, middle = -1;
			// Scans down the column and stops at the first head, so only the topmost head in a
			// column is found.
			for (int y = top; y < top + height && middle < 0; y++) {
				// Only fully opaque black counts. A run at least a quarter column tall is a head
				// and its middle is kept: 12 dark rows ending above y = 212 give 212 - 6 = 206.
				// Shorter runs, such as one-pixel lines, reset the count.
				if (screen.getPixel(x, y) == 0xff000000) run++;
				else if (run >= column / 4) middle = y - run / 2;
				else run = 0;
			}
			// The first column with no head ends the scan.
			if (middle < 0) break;
			heads.add(middle);
		}
		return heads;
	}
}
