/*
 * Reads and writes the app's SQLite data (users, their favourites, syllabi with their scales, and
 * practice scores), turning rows into model objects and back. A single DataSource created by init
 * holds one writable database for the process. The loaders rebuild users and syllabi from rows and
 * fall back to the default instrument or syllabus when a stored name no longer resolves. Rows are
 * linked by the uid kept in each User's getLastUpdate value and by the yid and sid kept in
 * Syllabus timestamps and Scale stamps, where -1 marks an object not yet inserted. Score queries
 * filter by user, current instrument and the scale's type, key, range and octave shift.
 */
package uk.co.galvalia.scalehelpercore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import uk.co.galvalia.scalehelpercore.model.Instrument;
import uk.co.galvalia.scalehelpercore.model.InstrumentLoader;
import uk.co.galvalia.scalehelpercore.model.NoteName;
import uk.co.galvalia.scalehelpercore.model.OctaveSpan;
import uk.co.galvalia.scalehelpercore.model.PracticeStats;
import uk.co.galvalia.scalehelpercore.model.Scale;
import uk.co.galvalia.scalehelpercore.model.ScaleType;
import uk.co.galvalia.scalehelpercore.model.Syllabus;
import uk.co.galvalia.scalehelpercore.model.SyllabusList;
import uk.co.galvalia.scalehelpercore.model.Translations;
import uk.co.galvalia.scalehelpercore.model.User;
import uk.co.galvalia.scalehelpercore.model.UserList;

/**
 * Process-wide access to the database. init must run before getInstance, which only logs and
 * returns null otherwise.
 */
public class DataSource {
	/**
	 * Context given to the constructor; init passes the application context.
	 */
	private Context context;
	/**
	 * Writable handle opened in the constructor and shared by every reader and writer here;
	 * nothing in this class closes it.
	 */
	private SQLiteDatabase database;
	private DatabaseHelper helper;

	private static DataSource instance = null;
	public static DataSource getInstance() {
		if (instance == null) Log.e("DataSource", "INTERNAL ERROR: DataSource get() called before init()");
		return instance;
	}
	/**
	 * Only the first call creates the instance; later calls return it unchanged and ignore their
	 * context.
	 */
	public static DataSource init(Context context) {
		if (instance == null)
			instance = new DataSource(context.getApplicationContext());

		return instance;
	}

	public DataSource(Context context) {
		this.context = context;
		helper = new DatabaseHelper(context);
		// Opening here runs onCreate or onUpgrade synchronously, so the first init call does disk
		// work on its caller's thread.
		database = helper.getWritableDatabase();
	}

	// ====================================================================================================
	// READERS
	// ====================================================================================================

	public UserList loadUsers(SyllabusList syllabi, Translations translations,
			InstrumentLoader instruments) {
		// Builds one User per users row, resolving the stored instrument and syllabus names
		// through the loaders and using their defaults when a name no longer matches.
		UserList output = new UserList();

		Cursor cursor = database.query("users", null, null, null, null, null,
				null);
		// Column indexes are looked up once before the loop; getColumnIndexOrThrow throws
		// IllegalArgumentException if a column is absent, which is why DatabaseHelper adds
		// minorjm, dimwhole and dimsemi when upgrading older databases.
		int iuid = cursor.getColumnIndexOrThrow("uid");
		int iname = cursor.getColumnIndexOrThrow("name");
		int isyllabus = cursor.getColumnIndexOrThrow("syllabus");
		int iinstrument = cursor.getColumnIndexOrThrow("instrument");
		int ichallengelength = cursor.getColumnIndexOrThrow("challengeLength");
		int ilongtonic = cursor.getColumnIndexOrThrow("longTonic");
		int ihalfoctaves = cursor.getColumnIndexOrThrow("halfOctaves");
		int itopnotetwice = cursor.getColumnIndexOrThrow("topNoteTwice");
		int iminorh = cursor.getColumnIndexOrThrow("minorh");
		int iminorm = cursor.getColumnIndexOrThrow("minorm");
		int iminorn = cursor.getColumnIndexOrThrow("minorn");
		int iminorjm = cursor.getColumnIndexOrThrow("minorjm");
		int idimwhole = cursor.getColumnIndexOrThrow("dimwhole");
		int idimsemi = cursor.getColumnIndexOrThrow("dimsemi");
		int ifirstauto = cursor.getColumnIndexOrThrow("firstAuto");
		int ifirstSelected = cursor.getColumnIndexOrThrow("firstSelected");
		int ifirstchallenge = cursor.getColumnIndexOrThrow("firstChallenge");

		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			long uid = cursor.getLong(iuid);

			String name = cursor.getString(iname);
			Instrument instrument = instruments.getInstrument(cursor
					.getString(iinstrument));
			if (instrument == null)
				instrument = instruments.getDefaultInstrument();
			Syllabus syllabus = syllabi.findSyllabus(cursor
					.getString(isyllabus));
			if (syllabus == null)
				syllabus = syllabi.getDefaultSyllabus();

			User user;
			// The row named Anon is the active user: it gets a translated display name, is marked
			// active and goes to the front of the list. saveUser writes Anon for whichever user is
			// active, so the two round-trip.
			if (name.equals("Anon")) {
				user = new User(translations.translate("Anon"), instrument,
						syllabus);
				user.setActive(true);
				output.addFirst(user);
			} else {
				user = new User(name, instrument, syllabus);
				output.add(user);
			}

			// The uid must be set before loadFavourites, which queries favourites by
			// getLastUpdate; calling it earlier would query with whatever value a new User starts
			// with.
			user.setLastUpdate(uid);
			user.setChallengeLength(cursor.getInt(ichallengelength));
			// Flags are stored as integers, and any nonzero value reads as true.
			user.setLongTonic(cursor.getInt(ilongtonic) != 0);
			user.setHalfOctaves(cursor.getInt(ihalfoctaves) != 0);
			user.setTopNoteTwice(cursor.getInt(itopnotetwice) != 0);

			user.setMinorH(cursor.getInt(iminorh) != 0);
			user.setMinorM(cursor.getInt(iminorm) != 0);
			user.setMinorN(cursor.getInt(iminorn) != 0);
			user.setMinorJM(cursor.getInt(iminorjm) != 0);

			user.setDimWhole(cursor.getInt(idimwhole) != 0);
			user.setDimSemi(cursor.getInt(idimsemi) != 0);
			user.setFirstAuto(cursor.getInt(ifirstauto) != 0);
			user.setFirstSelected(cursor.getInt(ifirstSelected) != 0);
			user.setFirstChallenge(cursor.getInt(ifirstchallenge) != 0);

			loadFavourites(user, syllabi, translations, instruments);
		}
		cursor.close();

		return output;
	}

	public void loadFavourites(User user, SyllabusList syllabi,
			Translations translations, InstrumentLoader instruments) {
		// Each favourites row for the user becomes an instrument-to-syllabus assignment in the
		// user's syllabus cache. Unknown names fall back to the defaults, so several stale rows
		// can map onto the same default instrument.
		Cursor cursor = database.query("favourites", null, "uid="
				+ user.getLastUpdate(), null, null, null, null);
		int iinstrument = cursor.getColumnIndexOrThrow("instrument");
		int isyllabus = cursor.getColumnIndexOrThrow("syllabus");

		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			String instrument = cursor.getString(iinstrument);
			String syllabus = cursor.getString(isyllabus);

			Instrument favouriteInstrument = instruments.getInstrument(instrument);
			if (favouriteInstrument == null)
				favouriteInstrument = instruments.getDefaultInstrument();
			Syllabus favouriteSyllabus = syllabi.findSyllabus(syllabus);
			if (favouriteSyllabus == null)
				favouriteSyllabus = syllabi.getDefaultSyllabus();

			user.getSyllabusCache().assign(favouriteInstrument, favouriteSyllabus);
		}
		cursor.close();
	}

	/**
	 * Turns every row of a scores cursor into a PracticeStats whose filter is the scale the row
	 * was recorded for. It closes the cursor itself, so callers hand it over and must not use it
	 * afterwards.
	 */
	private List readScores(Cursor cursor) {
		List output = new ArrayList();

		int iscore = cursor.getColumnIndexOrThrow("score");
		int isecure = cursor.getColumnIndexOrThrow("secure");
		int iintonation = cursor.getColumnIndexOrThrow("intonation");
		// The rhythm score is kept in the tempovar column and the tempo in the tempo column,
		// matching saveScore, which writes them the same way.
		int itempovar = cursor.getColumnIndexOrThrow("tempovar");
		int itempo = cursor.getColumnIndexOrThrow("tempo");
		int iratiobpm = cursor.getColumnIndexOrThrow("ratiobpm");
		int idate = cursor.getColumnIndexOrThrow("date");
		int istyle = cursor.getColumnIndexOrThrow("scaletype");
		int ikey = cursor.getColumnIndexOrThrow("scalekey");
		int irange = cursor.getColumnIndexOrThrow("octaved");
		int ihigher = cursor.getColumnIndexOrThrow("higher");

		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			PracticeStats stats = new PracticeStats();
			stats.setPercent(cursor.getInt(iscore));
			stats.setSecureNotes(cursor.getDouble(isecure));
			stats.setIntonation(cursor.getDouble(iintonation));
			stats.setRhythm(cursor.getDouble(itempovar));
			stats.setTempo(cursor.getDouble(itempo));
			stats.setBpmRatio(cursor.getDouble(iratiobpm));
			// date holds epoch milliseconds, as saveScore stores Date.getTime.
			long timestamp = cursor.getLong(idate);

			// valueOf throws IllegalArgumentException when a stored string matches no constant
			// name, which ends the whole read.
			ScaleType style = ScaleType.valueOf(cursor.getString(istyle));
			NoteName key = NoteName.valueOf(cursor.getString(ikey));
			OctaveSpan range = OctaveSpan.valueOf(cursor.getString(irange));
			int higher = cursor.getInt(ihigher);
			Scale scale = new Scale(style, key, range, higher);

			stats.setDate(new Date(timestamp));
			stats.setFilter(scale);

			output.add(stats);
		}
		cursor.close();

		return output;
	}

	/**
	 * Returns the single highest-scoring attempt for this user, current instrument and exact
	 * scale. It returns null when selected is null or nothing is recorded; among equal top scores
	 * SQLite picks the row.
	 */
	public PracticeStats loadBestScore(User user, Scale selected) {
		PracticeStats output = null;
		if (selected != null) {
			Cursor cursor = database.query("scores", null, "uid = "
					+ user.getLastUpdate() + " AND instrument='"
					+ user.getInstrumentName() + "' AND scaletype='"
					+ selected.getType().toString() + "' AND scalekey='"
					+ selected.getRoot().toString() + "' AND octaved='"
					+ selected.getRange().toString() + "' AND higher="
					+ selected.getOctaveShift(), null, null, null,
					"score DESC", "1");
			List results = readScores(cursor);
			if (!results.isEmpty())
				output = (PracticeStats) results.get(0);
		}
		return output;
	}

	/**
	 * Loads in two passes: first every syllabi row keyed by yid, then every scales row attached to
	 * its syllabus by that yid.
	 */
	public SyllabusList loadSyllabi(Translations translations) {
		SyllabusList output = new SyllabusList();

		Cursor cursor = database.query("syllabi", null, null, null, null, null,
				null);
		Map syllabiById = new HashMap();
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
			long yid = cursor.getLong(cursor.getColumnIndexOrThrow("yid"));
			int bpm = cursor.getInt(cursor.getColumnIndexOrThrow("bpm"));
			int arpbpm = cursor.getInt(cursor.getColumnIndexOrThrow("arp_bpm"));
			int domstyle = cursor.getInt(cursor.getColumnIndexOrThrow("end_on_tonic"));

			Syllabus syllabus;
			// A row named None is a custom syllabus shown under a translated title; saveSyllabus
			// writes None for custom syllabi so they are recognised again here.
			if (name.equals("None")) {
				syllabus = new Syllabus(translations.translate("None"));
				syllabus.setCustom(true);
			} else {
				syllabus = new Syllabus(name);
			}
			syllabus.setTimestamp(yid);
			syllabus.setRequiredBpm(bpm);
			syllabus.setRequiredArpeggioBpm(arpbpm);
			// end_on_tonic counts as true only when it is exactly 1, unlike the user flags, which
			// accept any nonzero value.
			syllabus.setDomStyle(domstyle == 1);
			syllabiById.put(yid, syllabus);
		}
		cursor.close();

		cursor = database.query("scales", null, null, null, null, null, null);

		int isid = cursor.getColumnIndexOrThrow("sid");
		int iyid = cursor.getColumnIndexOrThrow("yid");
		int istyle = cursor.getColumnIndexOrThrow("scaletype");
		int ikey = cursor.getColumnIndexOrThrow("scalekey");
		int irange = cursor.getColumnIndexOrThrow("octaved");
		int ihigher = cursor.getColumnIndexOrThrow("higher");
		int idisabled = cursor.getColumnIndexOrThrow("disabled");

		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			long sid = cursor.getLong(isid);
			long yid = cursor.getLong(iyid);
			ScaleType style = (ScaleType) AppUtils.parseEnum(ScaleType.class,
					cursor.getString(istyle));
			NoteName key = (NoteName) AppUtils.parseEnum(NoteName.class,
					cursor.getString(ikey));
			OctaveSpan range = (OctaveSpan) AppUtils.parseEnum(OctaveSpan.class,
					cursor.getString(irange));
			int higher = cursor.getInt(ihigher);
			boolean disabled = cursor.getInt(idisabled) != 0;
			Scale exercise = new Scale(style, key, range, higher);
			exercise.setStamp(sid);
			exercise.setMarked(disabled);

			// A scale whose syllabus row is gone is logged and dropped.
			if (syllabiById.containsKey(yid))
				((Syllabus) syllabiById.get(yid)).addExercise(exercise);
			else
				Log.e("DataSource",
						"INTERNAL ERROR: Syllabus " + yid + " for scale " + sid
								+ " no longer exists");
		}
		cursor.close();

		// Custom syllabi are added first, then non-custom ones holding at least one scale; a
		// non-custom syllabus with no scales is logged and left out. Within each group the order
		// follows HashMap iteration, not yid order.
		for (Iterator itr = syllabiById.keySet().iterator(); itr.hasNext();) {
			Syllabus syllabus = (Syllabus) syllabiById.get(itr.next());
			if (syllabus.isCustom())
				output.addSyllabus(syllabus);
		}
		for (Iterator itr = syllabiById.keySet().iterator(); itr.hasNext();) {
			Syllabus syllabus = (Syllabus) syllabiById.get(itr.next());
			if (!syllabus.isCustom() && !syllabus.isEmpty())
				output.addSyllabus(syllabus);
			else if (!syllabus.isCustom())
				Log.e("DataSource",
						"INTERNAL ERROR: Syllabus " + syllabus.getTitle()
								+ " (" + syllabus.getTimestamp()
								+ ") contains no scales");
		}

		return output;
	}

	/**
	 * Returns up to 10 attempts at the scale, highest score first and newest first among equal
	 * scores; returns null, not an empty list, when selected is null.
	 */
	public List loadTopScores(User user, Scale selected) {
		List output = null;
		if (selected != null) {
			Cursor cursor = database.query("scores", null, "uid = "
					+ user.getLastUpdate() + " AND instrument='"
					+ user.getInstrumentName() + "' AND scaletype='"
					+ selected.getType().toString() + "' AND scalekey='"
					+ selected.getRoot().toString() + "' AND octaved='"
					+ selected.getRange().toString() + "' AND higher="
					+ selected.getOctaveShift(), null, null, null,
					"score DESC, date DESC", "10");
			output = readScores(cursor);
		}

		return output;
	}

	/**
	 * Returns every score for the user on the current instrument, across all scales, newest first.
	 */
	public List loadAllScores(User user) {
		Cursor cursor = database
				.query("scores", null, "uid = " + user.getLastUpdate()
						+ " AND instrument='" + user.getInstrumentName() + "'",
						null, null, null, "date DESC");

		return readScores(cursor);
	}

	/**
	 * Returns the 8 most recent attempts at the scale, newest first, or null when selected is
	 * null.
	 */
	public List loadRecentScores(User user, Scale selected) {
		List output = null;
		if (selected != null) {
			Cursor cursor = database.query("scores", null, "uid = "
					+ user.getLastUpdate() + " AND instrument='"
					+ user.getInstrumentName() + "' AND scaletype='"
					+ selected.getType().toString() + "' AND scalekey='"
					+ selected.getRoot().toString() + "' AND octaved='"
					+ selected.getRange().toString() + "' AND higher="
					+ selected.getOctaveShift(), null, null, null,
					"date DESC", "8");
			output = readScores(cursor);
		}

		return output;
	}

	/**
	 * Adds up the percent scores of every attempt at the scale, so attempts of 60, 75 and 90 give
	 * 225; a null selected gives 0.
	 */
	public int getTotalScore(User user, Scale selected) {
		int output = 0;
		if (selected != null) {
			Cursor cursor = database.rawQuery(
					"SELECT SUM(score) FROM scores WHERE uid = "
							+ user.getLastUpdate() + " AND instrument='"
							+ user.getInstrumentName() + "' AND scaletype='"
							+ selected.getType().toString() + "' AND scalekey='"
							+ selected.getRoot().toString() + "' AND octaved='"
							+ selected.getRange().toString() + "' AND higher="
							+ selected.getOctaveShift(), null);
			// SUM over no rows yields NULL, which getInt reads as 0, so an empty history totals 0.
			if (cursor.moveToFirst())
				output = cursor.getInt(0);
			cursor.close();
		}
		return output;
	}

	// ====================================================================================================
	// WRITERS
	// ====================================================================================================

	public void saveSyllabus(Syllabus syllabus) {
		// A timestamp of -1 means the syllabus has no row yet and is inserted; any other value
		// updates the row with that yid.
		long yid = syllabus.getTimestamp();

		ContentValues content = new ContentValues();
		content.put("name", (syllabus.isCustom()) ? "None" : syllabus
				.getTitle());
		content.put("bpm", syllabus.getRequiredBpm());
		content.put("arp_bpm", syllabus.getRequiredArpeggioBpm());
		content.put("end_on_tonic", syllabus.isDomStyle() ? 1 : 0);
		if (yid == -1) {
			// insert returns the new yid, or -1 on failure, which would leave the syllabus looking
			// unsaved.
			syllabus.setTimestamp(database.insert("syllabi", null, content));
			// The new yid is stored first because each scale is saved with
			// syllabus.getTimestamp(). Scales are written only when a non-custom syllabus is first
			// inserted; an update changes just the syllabus row.
			if (!syllabus.isCustom())
				saveSyllabusScales(syllabus);
		} else {
			database.update("syllabi", content, "yid=" + yid, null);
		}
	}

	/**
	 * Saves every exercise under the syllabus's current yid, inserting scales whose stamp is -1
	 * and updating the rest.
	 */
	public void saveSyllabusScales(Syllabus syllabus) {
		List scales = syllabus.getAllExercises();
		for (Iterator itr = scales.iterator(); itr.hasNext();)
			saveScale((Scale) itr.next(), syllabus.getTimestamp());
	}

	public void saveScale(Scale scale, long yid) {
		long sid = scale.getStamp();

		ContentValues content = new ContentValues();
		// A negative yid leaves the column out, so an update keeps the scale's existing syllabus
		// link.
		if (yid >= 0)
			content.put("yid", yid);
		content.put("scaletype", scale.getType().toString());
		content.put("scalekey", scale.getRoot().toString());
		content.put("octaved", scale.getRange().toString());
		content.put("higher", scale.getOctaveShift());
		content.put("disabled", scale.isMarked() ? 1 : 0);
		if (sid == -1) {
			// A new scale row needs a syllabus id; the assert only fires when assertions are
			// enabled.
			assert (yid >= 0);
			scale.setStamp(database.insert("scales", null, content));
		} else {
			database.update("scales", content, "sid=" + sid, null);
		}
	}

	/**
	 * Inserts when getLastUpdate is -1 and stores the new row id back on the user, so later saves,
	 * favourites and scores use it as uid; otherwise updates that row.
	 */
	public void saveUser(User user) {
		long uid = user.getLastUpdate();

		ContentValues content = new ContentValues();
		// The active user is stored under the name Anon whatever its display name, which loadUsers
		// uses to pick the active user on the next load.
		content.put("name", (user.isActive()) ? "Anon" : user.getName());

		content.put("syllabus", user.getSyllabusName());
		content.put("instrument", user.getInstrumentName());
		content.put("challengeLength", user.getChallengeLength());

		content.put("longTonic", (user.isLongTonic()) ? 1 : 0);
		content.put("halfOctaves", (user.isHalfOctaves()) ? 1 : 0);
		content.put("topNoteTwice", (user.isTopNoteTwice()) ? 1 : 0);

		content.put("minorh", (user.isMinorH()) ? 1 : 0);
		content.put("minorm", (user.isMinorM()) ? 1 : 0);
		content.put("minorn", (user.isMinorN()) ? 1 : 0);
		content.put("minorjm", (user.isMinorJM()) ? 1 : 0);
		
		content.put("dimwhole", (user.isDimWhole()) ? 1 : 0);
		content.put("dimsemi", (user.isDimSemi()) ? 1 : 0);
		content.put("firstAuto", (user.isFirstAuto()) ? 1 : 0);
		content.put("firstSelected", (user.isFirstSelected()) ? 1 : 0);
		content.put("firstChallenge", (user.isFirstChallenge()) ? 1 : 0);

		if (uid == -1) {
			uid = database.insert("users", null, content);
			user.setLastUpdate(uid);
		} else {
			database.update("users", content, "uid=" + uid, null);
		}
	}

	public void saveFavourite(User user, Instrument instrument,
			Syllabus syllabus) {
		ContentValues content = new ContentValues();
		// Pairs the user's uid with the syllabus and instrument names currently set on the user.
		content.put("uid", user.getLastUpdate());
		content.put("syllabus", user.getSyllabusName());
		content.put("instrument", user.getInstrumentName());
		database.insert("favourites", null, content);
	}

	public void saveScore(User user, PracticeStats results) {
		// The user must already be saved so its uid is set, and results must carry a scale filter
		// and a date.
		final long uid = user.getLastUpdate();

		ContentValues content = new ContentValues();
		final Scale scale = results.getFilter();

		content.put("uid", uid);
		content.put("instrument", user.getInstrumentName());
		content.put("scaletype", scale.getType().toString());
		content.put("scalekey", scale.getRoot().toString());
		content.put("octaved", scale.getRange().toString());
		content.put("higher", scale.getOctaveShift());
		content.put("score", results.getPercent());

		Date date = results.getDate();
		// Stored as epoch milliseconds; readScores rebuilds the Date from it.
		content.put("date", date.getTime());

		content.put("secure", results.getSecureNotes());
		content.put("intonation", results.getIntonation());
		content.put("tempovar", results.getRhythm());
		content.put("tempo", results.getTempo());
		content.put("ratiobpm", results.getBpmRatio());

		database.insert("scores", null, content);
	}

	/**
	 * Removes the syllabus row and all its scales; a syllabus never saved, with a negative yid, is
	 * left alone. Score rows carry no yid, so they remain.
	 */
	public void deleteSyllabus(Syllabus syllabus) {
		long yid = syllabus.getTimestamp();
		if (yid >= 0) {
			database.delete("syllabi", "yid=" + yid, null);
			database.delete("scales", "yid=" + yid, null);
		}
	}

	public void deleteUser(User user) {
		// The active user is never deleted. For any other saved user, the user row, its scores and
		// its favourites are removed together.
		if (!user.isActive()) {
			long uid = user.getLastUpdate();
			if (uid >= 0) {
				database.delete("users", "uid=" + uid, null);
				database.delete("scores", "uid=" + uid, null);
				database.delete("favourites", "uid=" + uid, null);
			}
		}
	}

	public void deleteScores(User user, Scale selected) {
		if (selected != null) {
			// Removes every recorded attempt at this scale for the user on the current instrument.
			// It matches the same columns the score queries filter on, with the values passed as
			// bound arguments.
			database.delete("scores", "uid = ? AND instrument = ? AND scaletype = ?"
					+ " AND scalekey = ? AND octaved = ? AND higher = ?", new String[] {
					String.valueOf(user.getLastUpdate()), user.getInstrumentName(),
					selected.getType().toString(), selected.getRoot().toString(),
					selected.getRange().toString(),
					String.valueOf(selected.getOctaveShift()) });
		}
	}

	public void updateFavourite(User user, Instrument instrument,
			Syllabus syllabus) {
		// Rewrites the favourites rows for this uid and the user's current instrument with the
		// user's current syllabus name; if no such row exists, nothing changes.
		ContentValues content = new ContentValues();
		content.put("uid", user.getLastUpdate());
		content.put("syllabus", user.getSyllabusName());
		content.put("instrument", user.getInstrumentName());
		database.update("favourites", content, "uid=" + user.getLastUpdate()
				+ " AND instrument = '" + user.getInstrumentName() + "'", null);
	}
}
