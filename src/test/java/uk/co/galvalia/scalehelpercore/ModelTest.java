/*
 * Exercises the model layer under Robolectric without any screen: saving and reloading users,
 * syllabi and scores through the data source, how a syllabus expands and picks exercises, parsing
 * of scale, octave and note names, and note tracking. setUp clears the singletons before each
 * test, so each one starts from a fresh process state. Most tests build their data with
 * storedSyllabus and then read it back by another path to check the round trip.
 */
package uk.co.galvalia.scalehelpercore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uk.co.galvalia.scalehelpercore.model.EventType;
import uk.co.galvalia.scalehelpercore.model.InstrumentLoader;
import uk.co.galvalia.scalehelpercore.model.Note;
import uk.co.galvalia.scalehelpercore.model.NoteName;
import uk.co.galvalia.scalehelpercore.model.NoteTracker;
import uk.co.galvalia.scalehelpercore.model.OctaveSpan;
import uk.co.galvalia.scalehelpercore.model.PracticeStats;
import uk.co.galvalia.scalehelpercore.model.Scale;
import uk.co.galvalia.scalehelpercore.model.ScaleType;
import uk.co.galvalia.scalehelpercore.model.Syllabus;
import uk.co.galvalia.scalehelpercore.model.SyllabusList;
import uk.co.galvalia.scalehelpercore.model.Translations;
import uk.co.galvalia.scalehelpercore.model.User;
import uk.co.galvalia.scalehelpercore.model.UserList;
import uk.co.galvalia.scalehelpercore.pitch.PitchDetector;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {
	private Context context;
	private DataSource db;
	private Translations strings;
	private InstrumentLoader instruments;

	@Before
	public void setUp() throws Exception {
		// The reset has to come first, since the edition, the data source and Prefs are each
		// created once per process; the edition is then created before the data source is opened.
		AppState.reset();
		context = RuntimeEnvironment.getApplication();
		AppEdition.getInstance(context);
		db = DataSource.init(context);
		strings = new Translations(context);
		instruments = new InstrumentLoader(context);
	}

	/**
	 * Saves Grade 1 at 80 bpm with two one-octave exercises, C major and F blues, which the load
	 * test expects back as two exercises, one of them blues.
	 */
	private Syllabus storedSyllabus() {
		Syllabus syllabus = new Syllabus("Grade 1");
		syllabus.setRequiredBpm(80);
		syllabus.addExercise(new Scale(ScaleType.MAJOR, NoteName.C, OctaveSpan.OCT1));
		syllabus.addExercise(new Scale(ScaleType.BLUES, NoteName.F, OctaveSpan.OCT1));
		db.saveSyllabus(syllabus);
		return syllabus;
	}

	@Test
	public void dataSourceSavesAndLoadsUsersAndSyllabi() {
		Syllabus syllabus = storedSyllabus();
		User user = new User("Ann", instruments.getInstrument("Piano"), syllabus);
		user.setChallengeLength(15);
		db.saveUser(user);

		// The syllabi are loaded first because loadUsers takes that list, and Ann's syllabus then
		// comes back named Grade 1.
		SyllabusList syllabi = db.loadSyllabi(strings);
		Syllabus loaded = syllabi.findSyllabus("Grade 1");
		assertEquals(80, loaded.getRequiredBpm());
		assertEquals(2, loaded.getAllExercises().size());
		assertEquals(1, loaded.getExercisesOfType(ScaleType.BLUES).size());

		UserList users = db.loadUsers(syllabi, strings, instruments);
		User ann = users.findUser("Ann");
		assertEquals(15, ann.getChallengeLength());
		assertEquals("Grade 1", ann.getSyllabusName());
		assertEquals(user.getInstrumentName(), ann.getInstrumentName());
	}

	@Test
	public void scoresComeBackBestFirstForTheirScaleOnly() {
		Syllabus syllabus = storedSyllabus();
		User user = new User("Ann", instruments.getInstrument("Piano"), syllabus);
		db.saveUser(user);
		Scale c = new Scale(ScaleType.MAJOR, NoteName.C, OctaveSpan.OCT1);
		// Four takes of C major at 40, 90, 0 and 65 percent, each dated by its percent so that no
		// two share a date.
		for (int percent : new int[] { 40, 90, 0, 65 }) {
			PracticeStats stats = new PracticeStats();
			stats.setFilter(c);
			stats.setPercent(percent);
			stats.setDate(new Date(1000L * percent));
			user.saveResult(stats);
		}
		// Three of the four come back, best first: 90 leads and 40 is last, and the total 195 is
		// 90 + 65 + 40, the 0 adding nothing; G major, never played, has no scores.
		List top = db.loadTopScores(user, c);
		assertEquals(3, top.size());
		assertEquals(90, ((PracticeStats) top.get(0)).getPercent());
		assertEquals(40, ((PracticeStats) top.get(2)).getPercent());
		assertEquals(90, user.loadSession(c).getPercent());
		assertEquals(195, db.getTotalScore(user, c));
		assertTrue(db.loadTopScores(user, new Scale(ScaleType.MAJOR, NoteName.G, OctaveSpan.OCT1)).isEmpty());

		user.clearStats(c);
		assertNull(user.loadSession(c));
	}

	@Test
	public void minorAndDiminishedExercisesBringTheirJazzVariants() {
		// D minor also brings MINOR_M, MINOR_H and MINOR_JM but not MINOR_N, and the diminished
		// scale brings two more, so two added exercises make 7 in all.
		Syllabus syllabus = new Syllabus("Jazz");
		syllabus.addExercise(new Scale(ScaleType.MINOR, NoteName.D, OctaveSpan.OCT1));
		syllabus.addExercise(new Scale(ScaleType.DIM_SCALE, NoteName.D, OctaveSpan.OCT1));
		for (ScaleType type : new ScaleType[] { ScaleType.MINOR, ScaleType.MINOR_M, ScaleType.MINOR_H,
				ScaleType.MINOR_JM, ScaleType.DIM_SCALE, ScaleType.DIM_SCALE_S, ScaleType.DIM_SCALE_W }) {
			assertEquals(type.toString(), 1, syllabus.getExercisesOfType(type).size());
		}
		assertTrue(syllabus.getExercisesOfType(ScaleType.MINOR_N).isEmpty());
		assertEquals(7, syllabus.getAllExercises().size());

		// Removing the two base exercises by type and root takes their variants with them and
		// leaves the syllabus empty.
		syllabus.removeExercise(ScaleType.MINOR, NoteName.D);
		syllabus.removeExercise(ScaleType.DIM_SCALE, NoteName.D);
		assertTrue(syllabus.isEmpty());
	}

	@Test
	public void challengeNeverPicksAMarkedExercise() {
		Syllabus syllabus = storedSyllabus();
		User user = new User("Ann", instruments.getInstrument("Piano"), syllabus);
		db.saveUser(user);
		((Scale) syllabus.getExercisesOfType(ScaleType.MAJOR).get(NoteName.C)).setMarked(true);
		// With C major marked, blues is the only unmarked exercise, so all fifty random picks must
		// be blues.
		for (int i = 0; i < 50; i++) {
			assertEquals(ScaleType.BLUES, syllabus.pickRandomExercise(user).getType());
		}
	}

	@Test
	public void namesParseOnlyFromTheirOwnText() {
		// fromName and fromLabel accept only the exact text: "Majorscale" and "1.0" give null.
		assertEquals(ScaleType.BLUES, ScaleType.fromName("Blues"));
		assertEquals(ScaleType.MAJOR_ARPEGGIO, ScaleType.fromName("MajorArpeggio"));
		assertNull(ScaleType.fromName("Majorscale"));
		assertEquals(OctaveSpan.TWE1, OctaveSpan.fromLabel("1.5"));
		assertNull(OctaveSpan.fromLabel("1.0"));
		// "12" runs past the last note and throws ArrayIndexOutOfBoundsException rather than
		// returning null.
		assertEquals(NoteName.G, NoteName.fromOrdinalText("7"));
		try {
			NoteName.fromOrdinalText("12");
			throw new AssertionError("12 is past the last note");
		} catch (ArrayIndexOutOfBoundsException expected) {
		}
	}

	/** The live loop hands the detector what the recorder holds so far, a few samples at first. */
	@Test
	public void detectorTakesAShortFirstBuffer() {
		// Passes as long as neither call throws, first with a count of 50 and then of 10000 in the
		// same 20000-byte buffer.
		PitchDetector detector = new PitchDetector(new NoteTracker(), null);
		detector.process(new byte[20000], 50);
		detector.process(new byte[20000], 10000);
	}

	/** Two interruptions inside one held note split it into three parts, in order. */
	@Test
	public void interruptionsSplitANoteInOrder() {
		NoteTracker tracker = new NoteTracker();
		tracker.addEvent(1000, EventType.NEW_NOTE);
		tracker.addEvent(5000, EventType.ENERGY_LOST);
		tracker.addEvent(6000, EventType.NEW_NOTE);
		tracker.addEvent(8000, EventType.ENERGY_LOST);
		// The two MIN_ENERGY marks inside the first note go straight into the events list, not
		// through addEvent.
		tracker.events.add(new Note(2000, EventType.MIN_ENERGY));
		tracker.events.add(new Note(3000, EventType.MIN_ENERGY));
		StringBuilder merged = new StringBuilder();
		// The merge yields the gap 0+1000, the note from 1000 cut at 2000 and 3000 into 1000+1000,
		// 2000+1000 and 3000+2000 with a zero-length entry at each cut, the gap 5000+1000, the
		// second note 6000+2000 and a zero-length end at 8000.
		for (Object o : tracker.mergeNoteLists(tracker.events, tracker.notes)) {
			Note note = (Note) o;
			merged.append(note.getPosition()).append('+').append(note.getDuration()).append(' ');
		}
		assertEquals("0+1000 1000+1000 2000+0 2000+1000 3000+0 3000+2000 5000+1000 6000+2000 8000+0 ",
				merged.toString());
	}
}
