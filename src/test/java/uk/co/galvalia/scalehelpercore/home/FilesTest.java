/*
 * Robolectric tests of the Files tab, which lists the stored takes and can store, delete, rename
 * and use them. setUp resets the app, signs in and chooses the first scale through
 * ShowTest.chooseFirstScale, then routes AsyncTask work to a paused executor, so analysis of a
 * take runs only when a test calls tasks.runAll. Takes are written straight into the sounds
 * directory with writeTake, and the temporary take comes from the sound cache. Helpers open the
 * tab, tap list rows and press buttons in the take dialog, each followed by ShowTest.idle so the
 * work posted to the main looper runs before the asserts.
 */
package uk.co.galvalia.scalehelpercore.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import uk.co.galvalia.scalehelpercore.AppState;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.activities.TabActivity;
import uk.co.galvalia.scalehelpercore.adapters.StringListAdapter;
import uk.co.galvalia.scalehelpercore.model.Note;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.SelectionMode;
import uk.co.galvalia.scalehelpercore.model.Translations;

/** The Files tab: stored takes listed, stored, deleted, renamed and used again. */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {
	/**
	 * Holds every submitted task until runAll; the "use" test relies on this to run the analysis
	 * at a point it chooses.
	 */
	private PausedExecutorService tasks = new PausedExecutorService();
	private TabActivity tab;
	private Prefs prefs;
	private Translations strings;
	private File sounds;

	@Before
	public void setUp() throws Exception {
		AppState.reset();
		tab = ShowTest.chooseFirstScale();
		// Installed after the scale is chosen, so only tasks the tests themselves start are queued
		// here.
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		prefs = Prefs.get();
		strings = prefs.getStrings();
		// The directory the tab lists; tests create takes in it directly rather than through the
		// tab.
		sounds = new File(tab.getFilesDir(), "sounds");
	}

	/** A take as AudioRecorder writes it: CAF header, 44100 Hz 16-bit mono desc, data chunk. */
	static void writeTake(File file, short[] samples) throws IOException {
		// The layout is a file header, a 32-byte desc chunk and a data chunk; for 3 samples the
		// data size written is 3 * 2 + 4 = 10.
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			out.writeBytes("caff");
			// File version 1, then file flags 0.
			out.writeShort(1);
			out.writeShort(0);
			out.writeBytes("desc");
			// Desc body: 8-byte sample rate, 4-byte format id and five 4-byte ints, 8 + 4 + 20 =
			// 32.
			out.writeLong(32);
			out.writeDouble(44100);
			out.writeBytes("lpcm");
			// Format flags 2 (little-endian in CAF), 2 bytes per packet, 1 frame per packet, 1
			// channel, 16 bits.
			for (int v : new int[] { 2, 2, 1, 1, 16 }) out.writeInt(v);
			out.writeBytes("data");
			// Counts 2 bytes per 16-bit sample plus the 4-byte int written next.
			out.writeLong(samples.length * 2 + 4);
			// The data chunk's leading edit count, which comes before the samples.
			out.writeInt(1);
			// DataOutputStream writes big-endian, so each sample is byte-reversed to match the
			// little-endian flag in desc.
			for (short s : samples) out.writeShort(Short.reverseBytes(s));
		}
	}

	/** The chosen scale's notes played as sine tones, half a second each. */
	private short[] scaleTones() {
		List notes = prefs.getCurrentSet().getNotes();
		// 22050 samples at 44100 Hz is half a second per note.
		int each = 22050;
		short[] samples = new short[notes.size() * each];
		for (int i = 0; i < notes.size(); i++) {
			// Equal-tempered pitch with MIDI 69 at 440 Hz; MIDI 60 gives 440 * 2^(-9/12), about
			// 261.6 Hz.
			double hz = 440 * Math.pow(2, (((Note) notes.get(i)).getMidiNote() - 69) / 12.0);
			// The last 2000 samples of each slot stay zero, a gap of about 45 ms between tones;
			// amplitude 12000 stays within the short range.
			for (int j = 0; j < each - 2000; j++)
				samples[i * each + j] = (short) (12000 * Math.sin(2 * Math.PI * hz * j / 44100));
		}
		return samples;
	}

	private void openFiles() {
		// Clicking again while on the tab makes it rebuild its list and store button, which the
		// store test needs after writing a new take.
		tab.findViewById(ViewIds.files).performClick();
		ShowTest.idle();
	}

	private String text(int id) {
		return ((TextView) tab.findViewById(id)).getText().toString();
	}

	private StringListAdapter adapter() {
		return (StringListAdapter) ((ListView) tab.findViewById(ViewIds.files_list)).getAdapter();
	}

	private void tapTake(int position) {
		ListView list = (ListView) tab.findViewById(ViewIds.files_list);
		// No row view is passed; the position doubles as the row id.
		list.performItemClick(null, position, position);
		ShowTest.idle();
	}

	private void pressInTakeDialog(int id) {
		// The dialog opened by the last tapTake.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(id).performClick();
		ShowTest.idle();
	}

	@Test
	public void storeCopiesTheUnsavedTakeUnderItsDateAndTime() throws Exception {
		writeTake(new File(sounds, "old.caf"), new short[100]);
		openFiles();
		assertEquals(strings.translate("StoredRecordings") + " (1)", text(ViewIds.files_num));
		// With no unsaved take at the temporary path, store stays disabled.
		assertFalse(tab.findViewById(ViewIds.files_store).isEnabled());

		File take = prefs.getSoundCache().getTmpFile();
		writeTake(take, new short[] { 1, -2, 3 });
		// Reopened so the tab picks up the take just written to the temporary path.
		openFiles();
		Button store = (Button) tab.findViewById(ViewIds.files_store);
		assertTrue(store.isEnabled());
		store.performClick();

		String name = adapter().getString(0);
		// The stored name is six two-digit fields joined by hyphens, and the new take is listed
		// first.
		assertTrue(name.matches("\\d\\d-\\d\\d-\\d\\d-\\d\\d-\\d\\d-\\d\\d"));
		// Storing copies the bytes unchanged.
		assertArrayEquals(Files.readAllBytes(take.toPath()), Files.readAllBytes(new File(sounds, name + ".caf").toPath()));
		assertEquals(strings.translate("StoredRecordings") + " (2)", text(ViewIds.files_num));
		// After storing there is nothing left to store.
		assertFalse(store.isEnabled());
	}

	@Test
	public void deleteModeAsksAndYesRemovesTheTakeWhileCancelLeavesTheMode() throws Exception {
		writeTake(new File(sounds, "a.caf"), new short[100]);
		writeTake(new File(sounds, "b.caf"), new short[100]);
		openFiles();
		Button delete = (Button) tab.findViewById(ViewIds.files_delete);
		// First press enters delete mode, and the button turns into Cancel.
		delete.performClick();
		assertEquals(strings.translate("Cancel"), delete.getText().toString());
		String first = adapter().getString(0);
		tapTake(0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// Yes in the confirmation removes the file and the count drops to 1.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShowTest.idle();
		assertFalse(new File(sounds, first + ".caf").exists());
		assertEquals(strings.translate("StoredRecordings") + " (1)", text(ViewIds.files_num));

		// Second press leaves delete mode; a tap then opens the normal take dialog and deletes
		// nothing.
		delete.performClick();
		assertEquals(strings.translate("DeleteFile"), delete.getText().toString());
		tapTake(0);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_file_b2) != null);
		assertEquals(1, sounds.list().length);
	}

	private int positionOf(String name) {
		return adapter().getPosition(name);
	}

	private void rename(String from, String to) {
		// Button b2 of the take dialog opens the name editor, prefilled with the current name; IME
		// done submits it.
		tapTake(positionOf(from));
		pressInTakeDialog(ViewIds.dialog_file_b2);
		assertEquals(strings.translate("EnterFileName"), text(ViewIds.name_label));
		EditText edit = (EditText) tab.findViewById(ViewIds.name_edit);
		assertEquals(from, edit.getText().toString());
		edit.setText(to);
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		ShowTest.idle();
	}

	@Test
	public void renameTakesANewNameAndRefusesOneInUse() throws Exception {
		writeTake(new File(sounds, "a.caf"), new short[100]);
		writeTake(new File(sounds, "b.caf"), new short[100]);
		openFiles();
		rename("a", "b");
		// A name already taken is refused with a toast and the file keeps its old name.
		assertEquals(strings.translate("NameInUse"), ShadowToast.getTextOfLatestToast());
		assertTrue(new File(sounds, "a.caf").exists());

		rename("a", "scales");
		assertFalse(new File(sounds, "a.caf").exists());
		assertTrue(new File(sounds, "scales.caf").exists());
		// The renamed take is listed at position 0.
		assertEquals(0, positionOf("scales"));
	}

	@Test
	public void useAnalysesTheStoredTakeAgainAndShowsItsScore() throws Exception {
		writeTake(new File(sounds, "take.caf"), scaleTones());
		openFiles();
		tapTake(0);
		// Button b1 uses the take; the queued analysis runs, then its result is posted to the main
		// looper.
		pressInTakeDialog(ViewIds.dialog_file_b1);
		tasks.runAll();
		ShowTest.idle();
		assertEquals(android.view.View.VISIBLE, tab.findViewById(ViewIds.home_box2).getVisibility());
		// Using a take starts a session on the current exercise and shows a score above zero.
		assertEquals(prefs.getUser().getSession().toString(), prefs.getCurrentSet().getExercise().toString());
		assertTrue(Integer.parseInt(text(ViewIds.home_score_num)) > 0);
	}

	@Test
	public void useNeedsAChosenScaleInLiteAndEndsAChallengeFirst() throws Exception {
		writeTake(new File(sounds, "take.caf"), new short[100]);
		// The path is read before prefs.reset(), and the checks after it use this path.
		File take = prefs.getSoundCache().getTmpFile();
		prefs.reset();
		openFiles();
		tapTake(0);
		pressInTakeDialog(ViewIds.dialog_file_b1);
		// After prefs.reset(), using the take is refused with this message, and nothing is copied
		// to the temporary path.
		assertEquals(strings.translate("NoExerciseMessage2"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(take.exists());

		prefs.setMode(SelectionMode.CHALLENGE);
		prefs.startSession();
		tapTake(0);
		pressInTakeDialog(ViewIds.dialog_file_b1);
		AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(strings.translate("EndChallengeMode"), shadowOf(end).getMessage());
		// In a challenge session, using a take first asks to end the challenge; yes switches to
		// SELECTED mode and copies the take to the temporary path.
		end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShowTest.idle();
		assertTrue(prefs.isMode(SelectionMode.SELECTED));
		assertTrue(take.exists());
	}
}
