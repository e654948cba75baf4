/*
 * Robolectric tests that drive the syllabus screens through their views and check both what is
 * shown and what DataSource has stored. Each test starts SyllabusActivity, either directly or from
 * the sign-in screen, then clicks rows, buttons and dialog buttons. Every helper that interacts
 * with the UI idles the main looper afterwards, so queued work has run before the next assertion.
 * Stored state is read back through DataSource with the strings from Prefs, so checks see
 * persisted data and not only objects in memory. Tests that need a stored syllabus with users and
 * a score call seedGrade before start.
 */
package uk.co.galvalia.scalehelpercore.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import uk.co.galvalia.scalehelpercore.AppEdition;
import uk.co.galvalia.scalehelpercore.AppState;
import uk.co.galvalia.scalehelpercore.DataSource;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.activities.SignInActivity;
import uk.co.galvalia.scalehelpercore.activities.SyllabusActivity;
import uk.co.galvalia.scalehelpercore.adapters.StarTickAdapter;
import uk.co.galvalia.scalehelpercore.model.InstrumentLoader;
import uk.co.galvalia.scalehelpercore.model.NoteName;
import uk.co.galvalia.scalehelpercore.model.OctaveSpan;
import uk.co.galvalia.scalehelpercore.model.PracticeStats;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Scale;
import uk.co.galvalia.scalehelpercore.model.ScaleType;
import uk.co.galvalia.scalehelpercore.model.Syllabus;
import uk.co.galvalia.scalehelpercore.model.SyllabusList;
import uk.co.galvalia.scalehelpercore.model.User;
import uk.co.galvalia.scalehelpercore.model.UserList;

@RunWith(RobolectricTestRunner.class)
public class SyllabusTest {
	/**
	 * Fetched in setUp; activity is replaced by every start or buildActivity call in a test.
	 */
	private Application app;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		// Reset runs before the application is fetched, so each test starts from the same
		// AppState.
		AppState.reset();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * The includeShow extra picks the first screen: with true the tests find the syllabus view
	 * (syllabiview_*), with false the syllabus list (syllabi_make, syllabi_list).
	 */
	private void start(boolean includeShow) {
		Intent intent = new Intent(app, SyllabusActivity.class).putExtra("includeShow", includeShow);
		// setup() takes the activity through create, start and resume; the idle that follows runs
		// work they posted.
		activity = Robolectric.buildActivity(SyllabusActivity.class, intent).setup().get();
		idle();
	}

	private void idle() {
		// Advances the main looper clock by one second, so delayed tasks due within that second
		// also run, not only those due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private View view(int id) {
		return activity.findViewById(id);
	}

	private void click(int id) {
		view(id).performClick();
		idle();
	}

	private ViewGroup rows(int id) {
		return (ViewGroup) view(id);
	}

	private String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/**
	 * Finds the position by title through the adapter, not through visible children, and clicks
	 * every match; if no title matches, nothing is clicked and only idle runs.
	 */
	private void tapSyllabus(String title) {
		ListView list = (ListView) view(ViewIds.syllabi_list);
		StarTickAdapter adapter = (StarTickAdapter) list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// The clicked view is null; position and id are both i.
			if (adapter.getSyllabusAt(i).getTitle().equals(title)) list.performItemClick(null, i, i);
		}
		idle();
	}

	/**
	 * The first child of the latest dialog's content frame holds the key buttons, so
	 * getChildAt(button) picks one of them; this fails if no dialog has been shown.
	 */
	private ViewGroup keyPicker() {
		return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Clicking a key row's text opens the picker dialog, and button is then the index of the
	 * choice within it.
	 */
	private void pickKey(int row, int button) {
		rows(ViewIds.scalekey_list).getChildAt(row).findViewById(ViewIds.scalerow_text).performClick();
		keyPicker().getChildAt(button).performClick();
		idle();
	}

	private void enterTitle(String title) {
		EditText edit = (EditText) view(ViewIds.name_edit);
		edit.setText(title);
		// Sends the Done action, as the keyboard would, so the editor's action listener handles
		// the title.
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
	}

	private void clickDialog(int which) {
		// which is one of DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL,
		// applied to the most recent alert dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	private SyllabusList storedSyllabi() {
		return DataSource.getInstance().loadSyllabi(Prefs.get().getStrings());
	}

	private UserList storedUsers() {
		// Syllabi are loaded first because loadUsers takes them as an argument.
		return DataSource.getInstance().loadUsers(storedSyllabi(), Prefs.get().getStrings(), new InstrumentLoader(app));
	}

	/** A stored syllabus "Grade" (Major C) that the active user and Ann are on; Ann has a score. */
	private void seedGrade() {
		// AppEdition is fetched before DataSource.init, the same order UsersTest.storedUser uses.
		AppEdition.getInstance(app);
		DataSource db = DataSource.init(app);
		Syllabus grade = new Syllabus("Grade");
		grade.addExercise(new Scale(ScaleType.MAJOR, NoteName.C, OctaveSpan.OCT1));
		db.saveSyllabus(grade);
		InstrumentLoader instruments = new InstrumentLoader(app);
		// Anon is the active user; Ann is saved without being made active.
		User anon = new User("Anon", instruments.getDefaultInstrument(), grade);
		anon.setActive(true);
		db.saveUser(anon);
		User ann = new User("Ann", instruments.getDefaultInstrument(), grade);
		db.saveUser(ann);
		PracticeStats stats = new PracticeStats();
		stats.setFilter(new Scale(ScaleType.MAJOR, NoteName.C, OctaveSpan.OCT1));
		stats.setPercent(70);
		stats.setDate(new Date());
		// Ann is saved before her result, and the 70% score on C major is what the delete test
		// later expects to survive.
		ann.saveResult(stats);
	}

	@Test
	public void chooseFromSignInMakesItTheUsersAndDoneReturns() {
		// Starts from sign-in so the SyllabusActivity gets the intent the syllabus button actually
		// sent, rather than one built here.
		activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
		idle();
		click(ViewIds.signin_syllabus);
		Intent started = shadowOf(app).getNextStartedActivity();
		activity = Robolectric.buildActivity(SyllabusActivity.class, started).setup().get();
		idle();
		assertEquals("Example", Prefs.get().getUser().getSyllabusName());

		tapSyllabus("None");
		// Choosing a row changes both the in-memory user in Prefs and the stored active user.
		assertEquals("None", Prefs.get().getUser().getSyllabusName());
		assertEquals("None", storedUsers().getActiveUser().getSyllabusName());
		ListView list = (ListView) view(ViewIds.syllabi_list);
		assertEquals(2, list.getChildCount());
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView row = (TextView) list.getChildAt(i);
			// Compound drawable index 2 is the right-hand one; only the row titled "None" may
			// carry it.
			assertEquals(text(row).equals("None"), row.getCompoundDrawables()[2] != null);
		}
		tapSyllabus("None");
		// Tapping the syllabus already chosen opens no dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		click(ViewIds.syllabi_back);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void viewListsTheSyllabusAndChangeOpensTheList() {
		start(true);
		ViewGroup list = rows(ViewIds.syllabiview_ll1);
		assertEquals(6, list.getChildCount());
		// The first two of the six rows are the heading and the key line; the key line ends with a
		// space, as in "1 octave : C F G ".
		assertEquals("Major Scale|1 octave : C F G ", text(list.getChildAt(0)) + "|" + text(list.getChildAt(1)));

		click(ViewIds.syllabiview_change);
		// Leaving the list by back press, and then by its back button, returns to the view with
		// the same six rows.
		activity.onBackPressed();
		idle();
		assertEquals(6, rows(ViewIds.syllabiview_ll1).getChildCount());
		click(ViewIds.syllabiview_change);
		click(ViewIds.syllabi_back);
		assertEquals(6, rows(ViewIds.syllabiview_ll1).getChildCount());
		click(ViewIds.syllabiview_back);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void makeStoresTheSyllabusAndMovesTheUserOntoIt() {
		start(false);
		click(ViewIds.syllabi_make);
		ViewGroup types = rows(ViewIds.scaletype_list);
		// The editor lists five scale types; row 1 opens a key list with three rows.
		assertEquals(5, types.getChildCount());

		types.getChildAt(1).performClick();
		idle();
		assertEquals(3, rows(ViewIds.scalekey_list).getChildCount());
		pickKey(0, 0);
		View tonic = rows(ViewIds.scalekey_list).getChildAt(0).findViewById(ViewIds.scalerow_tonic);
		// Clicking the tonic on key row 0 is what gives the stored scale an octave shift of 1.
		tonic.performClick();
		click(ViewIds.scalekey_done);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Row 0 opens the tempo screen; the values 90 and 60 are taken when tempo_back is clicked.
		rows(ViewIds.scaletype_list).getChildAt(0).performClick();
		idle();
		((EditText) view(ViewIds.tempo_scale)).setText("90");
		((EditText) view(ViewIds.tempo_arp)).setText("60");
		click(ViewIds.tempo_back);

		click(ViewIds.scaletype_save);
		// Saving with the title "Mine" stores the syllabus with one exercise and moves the active
		// user onto it, in storage and in Prefs.
		enterTitle("Mine");
		Syllabus stored = storedSyllabi().findSyllabus("Mine");
		assertEquals(90, stored.getRequiredBpm());
		assertEquals(60, stored.getRequiredArpeggioBpm());
		Scale scale = (Scale) stored.getAllExercises().get(0);
		assertEquals(1, stored.getAllExercises().size());
		assertEquals(1, scale.getOctaveShift());
		assertEquals("Mine", storedUsers().getActiveUser().getSyllabusName());
		assertEquals("Mine", Prefs.get().getUser().getSyllabusName());
	}

	@Test
	public void aTempoLeftEmptyStoresNeitherTempoAndStays() {
		start(false);
		click(ViewIds.syllabi_make);
		rows(ViewIds.scaletype_list).getChildAt(0).performClick();
		idle();
		// The edited syllabus's tempo before the edit; with the arpeggio field empty, the 90 typed
		// for scales must not replace it.
		int bpm = Prefs.get().getEditedSyllabus().getRequiredBpm();
		((EditText) view(ViewIds.tempo_scale)).setText("90");
		((EditText) view(ViewIds.tempo_arp)).setText("");
		click(ViewIds.tempo_back);
		assertEquals(bpm, Prefs.get().getEditedSyllabus().getRequiredBpm());
		// The tempo screen is still shown, because its field can still be found.
		assertTrue(view(ViewIds.tempo_arp) != null);
	}

	@Test
	public void rotationShowsOneScreen() {
		Intent intent = new Intent(app, SyllabusActivity.class).putExtra("includeShow", true);
		ActivityController<SyllabusActivity> controller = Robolectric.buildActivity(SyllabusActivity.class, intent).setup();
		// recreate() simulates a configuration change such as rotation; the top container must
		// hold one child, not a second copy of the screen.
		controller.recreate();
		idle();
		assertEquals(1, ((ViewGroup) controller.get().findViewById(ViewIds.top)).getChildCount());
	}

	@Test
	public void editorChecksTheSyllabusTheKeysAndTheTitle() {
		start(false);
		click(ViewIds.syllabi_make);
		// Saving an empty syllabus shows a toast and opens no title editor.
		click(ViewIds.scaletype_save);
		assertEquals("The syllabus is empty. Add at least one scale first.", ShadowToast.getTextOfLatestToast());
		assertNull(view(ViewIds.name_edit));

		// Row 4 starts a store link for another edition instead of opening a key list.
		rows(ViewIds.scaletype_list).getChildAt(4).performClick();
		assertEquals("market://details?id=uk.co.galvalia.scalehelperjazz",
				shadowOf(app).getNextStartedActivity().getDataString());

		rows(ViewIds.scaletype_list).getChildAt(2).performClick();
		idle();
		pickKey(1, 0);
		// The picker opened from key row 1 offers two buttons.
		assertEquals(2, keyPicker().getChildCount());
		pickKey(2, 0);
		pickKey(1, 1);
		// After the picks on rows 1, 2 and 1, the edited syllabus holds one blues exercise.
		assertEquals(1, Prefs.get().getEditedSyllabus().getExercisesOfType(ScaleType.BLUES).size());
		click(ViewIds.scalekey_done);

		click(ViewIds.scaletype_save);
		// A title already in use is refused with a toast; an empty title closes the editor and
		// returns to the type list.
		enterTitle("None");
		assertEquals("A syllabus with this title already exists.", ShadowToast.getTextOfLatestToast());
		enterTitle("");
		assertTrue(view(ViewIds.scaletype_list) != null && view(ViewIds.name_edit) == null);
	}

	@Test
	public void dominantSeventhsAskHowTheyEnd() {
		start(false);
		click(ViewIds.syllabi_make);
		((SyllabusActivity) activity).scaleTypeCallbacks.onTypeSelected(ScaleType.DOMINANT_7TH);
		idle();
		pickKey(0, 0);
		click(ViewIds.scalekey_done);
		// Done asks how dominant sevenths end; the negative button is the choice that sets dom
		// style on the edited syllabus.
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(Prefs.get().getEditedSyllabus().isDomStyle());
	}

	@Test
	public void editReplacesTheSyllabusForEveryUserOnIt() {
		seedGrade();
		start(false);
		tapSyllabus("Grade");
		// For a stored syllabus, the tap opens a dialog whose positive button starts editing it.
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		rows(ViewIds.scaletype_list).getChildAt(1).performClick();
		idle();
		pickKey(1, 0);
		click(ViewIds.scalekey_done);
		click(ViewIds.scaletype_save);
		// The title editor is prefilled with the syllabus being edited, and saving under the same
		// title asks for confirmation.
		assertEquals("Grade", text(view(ViewIds.name_edit)));
		enterTitle("Grade");
		clickDialog(DialogInterface.BUTTON_POSITIVE);

		// The syllabus list in Prefs holds the replacement, which the active user and Ann must
		// both now use.
		Syllabus grade = Prefs.get().getScales().findSyllabus("Grade");
		assertEquals(2, storedSyllabi().findSyllabus("Grade").getAllExercises().size());
		assertTrue(Prefs.get().getUser().usesSyllabus(grade));
		assertTrue(Prefs.get().getUserList().findUser("Ann").usesSyllabus(grade));
	}

	@Test
	public void deleteMovesItsUsersToTheDefaultAndKeepsScores() {
		seedGrade();
		start(false);
		tapSyllabus("Grade");
		// The neutral button asks for deletion; in the confirmation dialog, the negative button is
		// the one that deletes.
		clickDialog(DialogInterface.BUTTON_NEUTRAL);
		assertEquals("Delete this syllabus? This cannot be undone.", text(ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)));
		clickDialog(DialogInterface.BUTTON_NEGATIVE);

		assertFalse(storedSyllabi().hasSyllabus("Grade"));
		UserList users = storedUsers();
		assertEquals("None", users.getActiveUser().getSyllabusName());
		assertEquals("None", users.findUser("Ann").getSyllabusName());
		// Users on the deleted syllabus move to "None", but Ann's 70% on C major is still stored.
		assertEquals(70, DataSource.getInstance().getTotalScore(users.findUser("Ann"),
				new Scale(ScaleType.MAJOR, NoteName.C, OctaveSpan.OCT1)));
	}
}
