/*
 * Robolectric tests of the instruments list opened from the sign-in screen. setUp resets the app,
 * builds SignInActivity and drains the main looper; click and tap do the same after each action.
 * rows() renders every row of the list and marks with "*" a row that has a right-hand drawable,
 * which is how the chosen instrument is starred. The tests check that a pick is starred, saved to
 * the users store and shown on sign-in. They also check that each instrument keeps its own
 * syllabus across a restart, that the back button finishes another host activity, and that the
 * mode buttons refuse to start without an instrument.
 */
package uk.co.galvalia.scalehelpercore.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import uk.co.galvalia.scalehelpercore.AppState;
import uk.co.galvalia.scalehelpercore.DataSource;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.activities.SignInActivity;
import uk.co.galvalia.scalehelpercore.activities.SyllabusActivity;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.User;

@RunWith(RobolectricTestRunner.class)
public class InstrumentsTest {
	private SignInActivity activity;

	@Before
	public void setUp() throws Exception {
		AppState.reset();
		// setup() takes the activity through create, start and resume, so its views exist.
		activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
		idle();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The instruments list as shown, "*" marking the star. */
	private String rows() {
		ListView list = activity.findViewById(ViewIds.inst_list);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list);
			// Index 2 of getCompoundDrawables is the right-hand drawable, where the star is drawn.
			rows.add(row.getText() + (row.getCompoundDrawables()[2] != null ? "*" : ""));
		}
		return String.join("|", rows);
	}

	private void tap(int position) {
		((ListView) activity.findViewById(ViewIds.inst_list)).performItemClick(null, position, position);
		idle();
	}

	@Test
	public void pickedInstrumentIsStarredSavedAndShownOnSignIn() {
		assertEquals("No instrument", text(ViewIds.signin_instrument));
		click(ViewIds.signin_instrument);
		assertEquals("Instruments", text(ViewIds.inst_banner));
		assertEquals("Which instrument do you play?", text(ViewIds.inst_what));
		assertEquals("Piano|Flute|Violin|Clarinet in Bb|Alto Sax in Eb|Tenor Sax in Bb|Trumpet in Bb"
				+ "|Guitar|Viola|Cello|Double Bass|Bassoon|Trombone", rows());

		tap(1);
		// 19 characters cover exactly "Piano|Flute*|Violin" (5 + 1 + 6 + 1 + 6), so only Flute is
		// starred among the first three.
		assertEquals("Piano|Flute*|Violin", rows().substring(0, 19));
		Prefs prefs = Prefs.get();
		// Users are reloaded from DataSource, so the assertion checks the stored value, not the
		// in-memory user.
		User stored = DataSource.getInstance().loadUsers(prefs.getScales(), prefs.getStrings(), prefs.getInstrumentLoader()).getUser(0);
		assertEquals("Flute", stored.getInstrumentName());

		// Back returns to sign-in, whose instrument label now shows the pick.
		activity.onBackPressed();
		idle();
		assertEquals("Flute", text(ViewIds.signin_instrument));
	}

	@Test
	public void eachInstrumentKeepsItsOwnSyllabus() throws Exception {
		click(ViewIds.signin_instrument);
		tap(1);
		User user = Prefs.get().getUser();
		assertEquals("Example", user.getSyllabusName());
		// Flute's syllabus is changed to None; switching to Piano and back shows each instrument
		// keeps its own.
		user.setSyllabus(Prefs.get().getScales().findSyllabus("None"));
		tap(0);
		assertEquals("Example", user.getSyllabusName());
		tap(1);
		assertEquals("None", user.getSyllabusName());

		// An instrument new to the user gets the default syllabus, kept over a restart.
		tap(5);
		assertEquals("Example", user.getSyllabusName());
		// A reset and a new SignInActivity stand in as a restart, so the syllabus shown comes from
		// storage.
		AppState.reset();
		activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
		click(ViewIds.signin_instrument);
		tap(5);
		activity.onBackPressed();
		idle();
		assertEquals("Tenor Sax in Bb", text(ViewIds.signin_instrument));
		assertEquals("Example", text(ViewIds.signin_syllabus));
	}

	@Test
	public void backButtonInAnotherHostGoesBackThroughTheHost() {
		SyllabusActivity host = Robolectric.buildActivity(SyllabusActivity.class).setup().get();
		// The fragment goes into SyllabusActivity's container; executePendingTransactions makes
		// its views exist before the click.
		host.getSupportFragmentManager().beginTransaction().replace(ViewIds.top, new InstrumentsFragment()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		host.findViewById(ViewIds.inst_back).performClick();
		assertTrue(host.isFinishing());
	}

	@Test
	public void modeButtonsWithoutInstrumentShowNoInstrument() {
		// Each of the three mode buttons is tried without an instrument; every one should show the
		// same titled alert.
		for (int id : new int[] { ViewIds.signin_auto, ViewIds.signin_selected, ViewIds.signin_challenge }) {
			click(id);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("No instrument", shadowOf(dialog).getTitle().toString());
			// Dismissed so the next button starts from a clear screen.
			dialog.dismiss();
		}
		// None of the three presses started another activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
