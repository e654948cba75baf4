/*
 * Creates and migrates the SQLite file that DataSource opens. SQLiteOpenHelper calls onCreate when
 * the file does not exist, and onUpgrade when its stored version is below DATABASE_VERSION, both
 * during getWritableDatabase. onCreate builds five tables, users, favourites, syllabi, scales and
 * scores, linked only by uid and yid columns with no foreign keys. DataSource's deletes therefore
 * clear related rows itself.
 */
package uk.co.galvalia.scalehelpercore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "scalehelper.db";
	/**
	 * Raising this runs onUpgrade on existing installs, which must then bring older tables up to
	 * the columns onCreate makes.
	 */
	private static final int DATABASE_VERSION = 7;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.w(DatabaseHelper.class.getName(), "New tables being created");
		// Boolean settings are integer columns holding 0 or 1.
		db.execSQL("create table users("
				+ "uid integer primary key autoincrement, "
				+ "name text not null,"
				+ "syllabus text not null,"
				+ "instrument text not null,"
				+ "challengeLength integer,"
				+ "longTonic integer,"
				+ "halfOctaves integer,"
				+ "topNoteTwice integer,"
				+ "minorh integer,"
				+ "minorm integer,"
				+ "minorn integer,"
				+ "minorjm integer,"
				+ "dimwhole integer,"
				+ "dimsemi integer,"
				+ "firstAuto integer,"
				+ "firstSelected integer,"
				+ "firstChallenge integer);");
		db.execSQL("create table favourites("
				+ "fid integer primary key autoincrement, "
				+ "uid integer,"
				+ "instrument text not null," +
				"syllabus text not null);");
		db.execSQL("create table syllabi("
				+ "yid integer primary key autoincrement, "
				+ "name text not null,"
				+ "bpm integer,"
				+ "arp_bpm integer," +
				"end_on_tonic integer);");
		db.execSQL("create table scales("
				+ "sid integer primary key autoincrement, "
				+ "yid integer,"
				+ "scaletype text not null,"
				+ "scalekey text not null,"
				+ "octaved text not null,"
				+ "higher integer," +
				"disabled integer);");
		// A score names its scale by type, key, range and octave shift values rather than by a
		// sid.
		db.execSQL("create table scores("
				+ "zid integer primary key autoincrement, "
				+ "uid integer,"
				+ "instrument text not null,"
				+ "scaletype text not null,"
				+ "scalekey text not null,"
				+ "octaved text not null,"
				+ "higher integer,"
				+ "score integer,"
				+ "date integer,"
				+ "secure real,"
				+ "intonation real,"
				+ "tempovar real,"
				+ "tempo real,"
				+ "ratiobpm real);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w("DataHelper", "Upgrading database from version " + oldVersion
				+ " to " + newVersion);
		// Any database older than version 7 gains the three columns that loadUsers reads.
		if (oldVersion < 7 && newVersion >= 7) {
			// The defaults fill the new columns for existing users: minorjm and dimwhole on (1),
			// dimsemi off (0).
			db.execSQL("ALTER TABLE users ADD COLUMN minorjm INTEGER DEFAULT 1");
			db.execSQL("ALTER TABLE users ADD COLUMN dimwhole INTEGER DEFAULT 1");
			db.execSQL("ALTER TABLE users ADD COLUMN dimsemi INTEGER DEFAULT 0");
		}
	}
}
