/*
 * Robolectric tests of the Preferences tab, opened in setUp after a pianist chooses the first
 * scale. Rows share child ids such as prefrow_all, prefrow_lo and togglebutton, so row, click and
 * text find a child inside one row. stored reads one int column straight from the SQLite database
 * through DatabaseHelper, so the tests check what was written to the users or scales table, not
 * only what is on screen. The tests cover the syllabus row, the challenge list and its refusal
 * cases, the challenge length range, the three toggles, the style row and the sign-in row.
 */
package uk.co.galvalia.scalehelpercore.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import uk.co.galvalia.scalehelpercore.AppState;
import uk.co.galvalia.scalehelpercore.DatabaseHelper;
import uk.co.galvalia.scalehelpercore.DrawableIds;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.activities.SyllabusActivity;
import uk.co.galvalia.scalehelpercore.activities.TabActivity;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Scale;
import uk.co.galvalia.scalehelpercore.model.Translations;
import uk.co.galvalia.scalehelpercore.model.User;

/** The Preferences tab: each row, and each setting kept in the users or scales table. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
	private TabActivity tab;
	private Prefs prefs;
	private Translations strings;

	@Before
	public void setUp() throws Exception {
		AppState.reset();
		tab = ShowTest.chooseFirstScale();
		prefs = Prefs.get();
		strings = prefs.getStrings();
		tab.findViewById(ViewIds.prefs).performClick();
		ShowTest.idle();
	}

	private View row(int rowId, int id) {
		// Searching inside the row first is needed because every row has children with the same
		// ids.
		return tab.findViewById(rowId).findViewById(id);
	}

	private void click(int rowId, int id) {
		row(rowId, id).performClick();
		ShowTest.idle();
	}

	private String text(int rowId, int id) {
		return ((TextView) row(rowId, id)).getText().toString();
	}

	/** One column of a users row (by uid) or a scales row (by sid), as stored. */
	private int stored(String table, String column, long id) {
		// The key column is uid for the users table and sid for any other table name.
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		// Table and column are built into the SQL; only the id value is bound as an argument.
		try (Cursor c = db.rawQuery("select " + column + " from " + table + " where " + (table.equals("users") ? "uid" : "sid") + "=?",
				new String[] { Long.toString(id) })) {
			// Reads the first matching row; the tests expect that row to exist.
			c.moveToFirst();
			return c.getInt(0);
		}
	}

	/** One column of the current user's row. */
	private int user(String column) {
		// The current user's row is looked up by the value getLastUpdate returns.
		return stored("users", column, prefs.getUser().getLastUpdate());
	}

	@Test
	public void syllabusRowOpensTheSyllabusList() {
		assertEquals(prefs.getUser().getSyllabusName(), text(ViewIds.prefs_syllabus, ViewIds.prefrow_lo));
		click(ViewIds.prefs_syllabus, ViewIds.prefrow_all);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SyllabusActivity.class.getName(), started.getComponent().getClassName());
		// Defaults to true when the extra is absent, so the assertion passes only if false was put
		// explicitly.
		assertFalse(started.getBooleanExtra("includeShow", true));
	}

	@Test
	public void challengeListMarksExercisesOutAndBackInTheScalesTable() {
		click(ViewIds.prefs_challenge, ViewIds.prefrow_all);
		assertEquals(strings.translate("ChallengeList"), ((TextView) tab.findViewById(ViewIds.scale_banner)).getText().toString());
		ListView list = (ListView) tab.findViewById(ViewIds.scale_list);
		// The first exercise the syllabus lists for the user, taken to be row 0 of the challenge
		// list.
		Scale scale = (Scale) prefs.getUser().getSyllabus().listExercises(prefs.getUser()).get(0);
		// One tap marks the scale and writes disabled = 1 to its scales row; a second tap writes 0
		// again.
		list.performItemClick(null, 0, 0);
		assertTrue(scale.isMarked());
		assertEquals(1, stored("scales", "disabled", scale.getStamp()));
		list.performItemClick(null, 0, 0);
		assertEquals(0, stored("scales", "disabled", scale.getStamp()));

		tab.findViewById(ViewIds.scale_back).performClick();
		ShowTest.idle();
		// After returning, the row's upper text shows the ChallengeList1 string.
		assertEquals(strings.translate("ChallengeList1"), text(ViewIds.prefs_challenge, ViewIds.prefrow_hi));
	}

	@Test
	public void withEveryListedScaleMarkedOutTheChallengeIsRefused() {
		click(ViewIds.prefs_challenge, ViewIds.prefrow_all);
		ListView list = (ListView) tab.findViewById(ViewIds.scale_list);
		// Taps every row once, marking every listed scale out.
		for (int i = 0; i < list.getCount(); i++) list.performItemClick(null, i, i);
		tab.findViewById(ViewIds.scale_back).performClick();
		ShowTest.idle();
		tab.findViewById(ViewIds.home).performClick();
		ShowTest.idle();
		ImageButton challenge = (ImageButton) tab.findViewById(ViewIds.home_challenge);
		// The home challenge button is drawn from the disabled image, and tapping it shows an
		// alert titled ChallengeMeDisabled.
		assertEquals(DrawableIds.button_challengeme_disabled, shadowOf(challenge.getDrawable()).getCreatedFromResId());
		challenge.performClick();
		assertEquals(strings.translate("ChallengeMeDisabled"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void withTheCustomSyllabusTheChallengeRowOnlyExplains() {
		// After this call the challenge row only shows an explanatory toast and opens no scale
		// list.
		prefs.addInstrument(prefs.getScales().getSelected());
		click(ViewIds.prefs_challenge, ViewIds.prefrow_all);
		assertEquals(strings.translate("NoSyllabus") + "\n\n" + strings.translate("NoChallengeList"), ShadowToast.getTextOfLatestToast());
		assertTrue(tab.findViewById(ViewIds.scale_list) == null);
	}

	@Test
	public void challengeLengthMovesInFivesBetweenFiveAndThirty() {
		// From any start between 5 and 30, seven steps of five reach the top; the extra presses
		// check that the value stops at 30, and the loop at 504 checks it stops at 5.
		for (int i = 0; i < 7; i++) click(ViewIds.prefs_length, ViewIds.pair_two);
		assertEquals(30, user("challengeLength"));
		assertEquals(String.format(strings.translate("NumExercises"), 30), text(ViewIds.prefs_length, ViewIds.prefrow_lo));
		for (int i = 0; i < 7; i++) click(ViewIds.prefs_length, ViewIds.pair_one);
		assertEquals(5, user("challengeLength"));
		assertEquals(5, prefs.getUser().getChallengeLength());
	}

	@Test
	public void rhythmHalfOctavesAndTopNoteTogglesAreSavedWithTheUser() {
		int[] rows = { ViewIds.prefs_rhythm, ViewIds.prefs_halfoctaves, ViewIds.prefs_topnote };
		String[] columns = { "longTonic", "halfOctaves", "topNoteTwice" };
		// Starting state: even notes and half octaves on, so longTonic is off and halfOctaves on.
		assertEquals(strings.translate("EvenNotes"), text(ViewIds.prefs_rhythm, ViewIds.togglebutton));
		assertEquals(strings.translate("Yes"), text(ViewIds.prefs_halfoctaves, ViewIds.togglebutton));
		for (int i = 0; i < 3; i++) {
			boolean was = ((ToggleButton) row(rows[i], ViewIds.togglebutton)).isChecked();
			click(rows[i], ViewIds.togglebutton);
			// The stored column becomes 1 when the toggle was off before the click and 0 when it
			// was on.
			assertEquals(was ? 0 : 1, user(columns[i]));
		}
		assertEquals(strings.translate("Swing"), text(ViewIds.prefs_rhythm, ViewIds.togglebutton));
		User user = prefs.getUser();
		// After one flip each: longTonic on, halfOctaves off, topNoteTwice on.
		assertTrue(user.isLongTonic() && !user.isHalfOctaves() && user.isTopNoteTwice());
	}

	@Test
	public void inLiteTheStyleRowReadsUpgradeAndOpensTheStore() {
		assertEquals(strings.translate("Upgrade"), text(ViewIds.prefs_style, ViewIds.prefrow_hi));
		// In the lite build this row opens a store page through an ACTION_VIEW intent.
		click(ViewIds.prefs_style, ViewIds.prefrow_all);
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://details?id=uk.co.galvalia.scalehelperjazz"), store.getData());
	}

	@Test
	public void signInRowLeavesForTheSignInScreen() {
		click(ViewIds.prefs_signin, ViewIds.prefrow_all);
		// The sign-in row finishes the tab activity.
		assertTrue(tab.isFinishing());
	}
}
