/*
 * Robolectric tests for the users list opened from the sign-in screen: switching, adding, refusing
 * and deleting users, and listing users from an older database. Users are stored through
 * DataSource before the activity starts, as a previous session would have done. rows() turns the
 * adapter's rows into one string, so the whole list, its star and its delete icons are checked in
 * a single assertion. storedNames() reads users back from DataSource, so each check covers storage
 * as well as the screen.
 */
package uk.co.galvalia.scalehelpercore.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import uk.co.galvalia.scalehelpercore.AppEdition;
import uk.co.galvalia.scalehelpercore.AppState;
import uk.co.galvalia.scalehelpercore.DataSource;
import uk.co.galvalia.scalehelpercore.DatabaseHelper;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.activities.SignInActivity;
import uk.co.galvalia.scalehelpercore.model.InstrumentLoader;
import uk.co.galvalia.scalehelpercore.model.NoteName;
import uk.co.galvalia.scalehelpercore.model.OctaveSpan;
import uk.co.galvalia.scalehelpercore.model.PracticeStats;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Scale;
import uk.co.galvalia.scalehelpercore.model.ScaleType;
import uk.co.galvalia.scalehelpercore.model.Syllabus;
import uk.co.galvalia.scalehelpercore.model.User;

@RunWith(RobolectricTestRunner.class)
public class UsersTest {
	private SignInActivity activity;

	@Before
	public void setUp() throws Exception {
		// Runs before each test so every test starts from the state AppState.reset leaves.
		AppState.reset();
	}

	/** Stores a user before the app starts, as an earlier session would have. */
	private User storedUser(String name, String instrument) {
		Context app = RuntimeEnvironment.getApplication();
		// AppEdition is fetched before DataSource.init, and every stored user starts on a syllabus
		// named "None".
		AppEdition.getInstance(app);
		User user = new User(name, new InstrumentLoader(app).getInstrument(instrument), new Syllabus("None", true));
		DataSource.init(app).saveUser(user);
		return user;
	}

	/** Starts on the sign-in screen and opens the users list with the name button. */
	private void openUsers() {
		activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
		idle();
		click(ViewIds.signin_name);
	}

	private void idle() {
		// Runs only tasks that are due now; unlike SyllabusTest's idle, it does not move the clock
		// on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The users list as shown: "x " for a delete icon, "*" for the star. */
	private String rows() {
		// Each row is built with getView and a null convertView, so rows off screen are included;
		// for example, "Guest|x Ann*" means Ann shows the delete icon and the star.
		ListView list = activity.findViewById(ViewIds.users_list);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list);
			// Compound drawable index 0 is the left-hand one (the delete icon) and index 2 the
			// right-hand one (the star).
			rows.add((row.getCompoundDrawables()[0] != null ? "x " : "") + row.getText()
					+ (row.getCompoundDrawables()[2] != null ? "*" : ""));
		}
		return String.join("|", rows);
	}

	private void tapUser(int position) {
		ListView list = activity.findViewById(ViewIds.users_list);
		list.performItemClick(null, position, position);
		idle();
	}

	private String storedNames() {
		Prefs prefs = Prefs.get();
		List<String> names = new ArrayList<>();
		// Loads with the syllabi, strings and instrument loader held by Prefs.
		for (User user : DataSource.getInstance().loadUsers(prefs.getScales(), prefs.getStrings(), prefs.getInstrumentLoader()).getUsers())
			names.add(user.getName());
		return String.join("|", names);
	}

	/** New, then the name typed and Done. */
	private void enterName(String name) {
		click(ViewIds.users_new);
		EditText edit = activity.findViewById(ViewIds.name_edit);
		edit.setText(name);
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
	}

	@Test
	public void switchUserShowsThemAndTheirInstrumentOnSignIn() {
		storedUser("Ann", "Flute");
		openUsers();
		assertEquals("Users", text(ViewIds.users_banner));
		assertEquals("Who is practising?", text(ViewIds.users_label_name));
		// Guest is listed first and is active when only Ann is stored.
		assertEquals("Guest*|Ann", rows());

		tapUser(1);
		assertEquals("Guest|Ann*", rows());
		// The chosen name is also kept in the sign-in activity's private preferences under
		// "userName".
		assertEquals("Ann", activity.getPreferences(Context.MODE_PRIVATE).getString("userName", null));

		click(ViewIds.users_back);
		assertEquals("Ann", text(ViewIds.signin_name));
		assertEquals("Flute", text(ViewIds.signin_instrument));
		// Back to sign-in shows the user's name and instrument, and a toast names the instrument.
		assertEquals("Instrument Flute", ShadowToast.getTextOfLatestToast());
	}

	/** A user kept by version 5, whose users table lacks minorjm, dimwhole and dimsemi. */
	@Test
	public void usersOfAnOlderDatabaseAreListed() {
		Context app = RuntimeEnvironment.getApplication();
		// Builds the database at the current schema with onCreate, drops three columns and sets
		// version 5, so the app opens a version 5 database that already holds Ann.
		app.getDatabasePath("scalehelper.db").getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("scalehelper.db"), null);
		new DatabaseHelper(app).onCreate(db);
		for (String column : new String[] { "minorjm", "dimwhole", "dimsemi" })
			db.execSQL("ALTER TABLE users DROP COLUMN " + column);
		ContentValues ann = new ContentValues();
		ann.put("name", "Ann");
		ann.put("syllabus", "None");
		ann.put("instrument", "Flute");
		db.insert("users", null, ann);
		db.setVersion(5);
		db.close();

		openUsers();
		assertEquals("Guest*|Ann", rows());
	}

	@Test
	public void newUserIsAddedStoredAndMadeCurrent() {
		openUsers();
		click(ViewIds.users_new);
		assertEquals("Enter your name", text(ViewIds.name_label));
		EditText edit = activity.findViewById(ViewIds.name_edit);
		// Leading and trailing spaces are trimmed, so "  Bob " is listed and stored as "Bob".
		edit.setText("  Bob ");
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();

		assertEquals("Guest|Bob*", rows());
		assertEquals("Guest|Bob", storedNames());
		assertEquals("Bob", Prefs.get().getUser().getName());
	}

	@Test
	public void emptyUsedOrAnonNamesAddNoOne() {
		openUsers();
		// A blank name and a back press from the editor both add no one and show no toast.
		enterName("   ");
		assertNull(ShadowToast.getTextOfLatestToast());
		click(ViewIds.users_new);
		activity.onBackPressed();
		idle();
		assertNull(ShadowToast.getTextOfLatestToast());
		// "Guest" and "Anon" are both refused as in use, although only Guest is listed.
		for (String name : new String[] { "Guest", "Anon" }) {
			ShadowToast.reset();
			enterName(name);
			assertEquals("That name is already in use. Please choose another one.", ShadowToast.getTextOfLatestToast());
		}
		assertEquals("Guest*", rows());
		assertEquals("Guest", storedNames());
	}

	@Test
	public void newStopsAtSixUsers() {
		// Five stored users plus Guest make six, so New shows the limit dialog and opens no name
		// editor.
		for (String name : new String[] { "A", "B", "C", "D", "E" })
			storedUser(name, "Piano");
		openUsers();
		click(ViewIds.users_new);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Limit reached", shadowOf(dialog).getTitle().toString());
		assertNull(activity.findViewById(ViewIds.name_edit));
	}

	@Test
	public void deleteRemovesUserWithScoresAndLeavesTheActiveOne() {
		User stored = storedUser("Ann", "Flute");
		PracticeStats stats = new PracticeStats();
		stats.setFilter(new Scale(ScaleType.MAJOR, NoteName.C, OctaveSpan.OCT1));
		stats.setPercent(70);
		stats.setDate(new Date());
		stored.saveResult(stats);
		stored.setSyllabus(stored.getSyllabus());
		openUsers();
		tapUser(1);

		// In edit mode the button reads "Done" and the delete icon shows on Ann, the active user,
		// not on Guest.
		click(ViewIds.users_edit);
		assertEquals("Done", text(ViewIds.users_edit));
		assertEquals("Guest|x Ann*", rows());
		tapUser(0);
		// Tapping Guest in edit mode asks nothing.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		tapUser(1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete 'Ann' ?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		assertEquals("Guest*", rows());
		assertEquals("Guest", storedNames());
		// After the delete Guest is active, and the list's active user is the very object Prefs
		// holds as the user.
		assertSame(Prefs.get().getUserList().getActiveUser(), Prefs.get().getUser());
		assertEquals(0, stored.listAllResults().size());
		// The cache is emptied by hand, so the later size check shows that loadFavourites found
		// nothing for Ann.
		stored.getSyllabusCache().entries.clear();
		DataSource.getInstance().loadFavourites(stored, Prefs.get().getScales(), Prefs.get().getStrings(), Prefs.get().getInstrumentLoader());
		assertEquals(0, stored.getSyllabusCache().entries.size());
	}
}
