/*
 * Robolectric tests for the app's start-up path. The splash activity switches touch sounds off,
 * pauses, and shows a toast; a background thread then loads the piano sounds and starts the
 * sign-in screen. Every test starts from a reset AppState and reads or writes the system setting
 * "sound_effects_enabled" through the application's content resolver. Other tests check the
 * sign-in buttons and images, that the example syllabus survives a restart and stays deleted, and
 * that recreation shows one sign-in view.
 */
package uk.co.galvalia.scalehelperjazzlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import uk.co.galvalia.scalehelpercore.AppState;
import uk.co.galvalia.scalehelpercore.DataSource;
import uk.co.galvalia.scalehelpercore.DrawableIds;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.activities.SignInActivity;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Syllabus;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private Application app;
	private ContentResolver resolver;

	@Before
	public void setUp() throws Exception {
		// Resetting shared app state gives each test a fresh launch; the tests call it again later
		// to stand for a restart.
		AppState.reset();
		app = RuntimeEnvironment.getApplication();
		resolver = app.getContentResolver();
	}

	/** Waits for SignInThread, which loads the sounds and then asks for the sign-in screen. */
	static Intent awaitSignIn(Application app) throws InterruptedException {
		// The thread runs off the main looper, so this polls up to 200 times at 50 ms (about ten
		// seconds) and returns null if no activity was started by then. Each call also takes the
		// intent off the queue of started activities.
		for (int i = 0; i < 200; i++) {
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) return next;
			Thread.sleep(50);
		}
		return null;
	}

	@Test
	public void startSwitchesTouchSoundsOffAndOpensSignInAfterTheSounds() throws Exception {
		// Touch sounds are switched on first, so a 0 afterwards shows that the splash turned them
		// off.
		Settings.System.putInt(resolver, "sound_effects_enabled", 1);
		ScaleHelperJazzLite splash = Robolectric.buildActivity(ScaleHelperJazzLite.class).setup().get();

		assertEquals(0, Settings.System.getInt(resolver, "sound_effects_enabled", 0));
		assertTrue(Prefs.get().isPaused());
		assertEquals(Prefs.get().getStrings().translate("ClicksDisabled"), ShadowToast.getTextOfLatestToast());
		Intent next = awaitSignIn(app);
		assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
		// Notes 28 to 100 inclusive, so all 73 raw resources piano28 to piano100 must exist.
		for (int note = 28; note <= 100; note++)
			assertTrue(app.getResources().getIdentifier("piano" + note, "raw", app.getPackageName()) != 0);

		// Back while the sounds load: the sign-in screen does not follow.
		splash.onBackPressed();
		// The thread runs synchronously here. The earlier intent was already taken by awaitSignIn,
		// so a null proves that back stopped a second start.
		new SignInThread(splash).run();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void signInShowsUserInstrumentAndTheExampleSyllabusLoadedOnce() throws Exception {
		ActivityController<SignInActivity> controller = Robolectric.buildActivity(SignInActivity.class).setup();
		// Running the main looper lets work posted during setup finish before the views are read.
		shadowOf(Looper.getMainLooper()).idle();
		SignInActivity activity = controller.get();

		assertEquals("Guest", ((Button) activity.findViewById(ViewIds.signin_name)).getText().toString());
		assertEquals("No instrument", ((Button) activity.findViewById(ViewIds.signin_instrument)).getText().toString());
		assertEquals("Example", ((Button) activity.findViewById(ViewIds.signin_syllabus)).getText().toString());
		assertEquals("Example", Prefs.get().getUser().getSyllabus().getTitle());
		assertEquals(DrawableIds.button_anyscale_disabled, imageOf(activity, ViewIds.signin_auto));
		assertEquals(DrawableIds.button_challengeme, imageOf(activity, ViewIds.signin_challenge));
		assertEquals(TextView.VISIBLE, activity.findViewById(ViewIds.signin_lite).getVisibility());

		// Nothing left to practise: Challenge is shown disabled.
		for (Object scale : Prefs.get().getUser().getSyllabus().getAllExercises())
			((uk.co.galvalia.scalehelpercore.model.Scale) scale).setMarked(true);
		// Pausing and resuming makes the screen redraw the Challenge image now that every exercise
		// is marked.
		controller.pause().resume();
		assertEquals(DrawableIds.button_challengeme_disabled, imageOf(activity, ViewIds.signin_challenge));

		// The user stays on the example over a restart.
		AppState.reset();
		activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
		assertEquals("Example", ((Button) activity.findViewById(ViewIds.signin_syllabus)).getText().toString());

		// Deleted later, the example does not come back on the next start.
		Syllabus example = Prefs.get().getScales().findSyllabus("Example");
		DataSource.getInstance().deleteSyllabus(example);
		// This reset stands for the next start, which must not add the deleted example again.
		AppState.reset();
		Robolectric.buildActivity(SignInActivity.class).setup();
		assertFalse(Prefs.get().getScales().hasSyllabus("Example"));
	}

	@Test
	public void rotationShowsOneSignInScreen() {
		ActivityController<SignInActivity> controller = Robolectric.buildActivity(SignInActivity.class).setup();
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		// After recreation the top container must hold one child, so the sign-in content is not
		// added twice.
		assertEquals(1, ((ViewGroup) controller.get().findViewById(ViewIds.top)).getChildCount());
	}

	private static int imageOf(SignInActivity activity, int id) {
		// The shadow reports which resource the drawable was built from, which can be compared
		// with DrawableIds.
		return shadowOf(((ImageButton) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void backFromSignInFinishesAndRestoresTouchSounds() throws Exception {
		ActivityController<SignInActivity> quiet = Robolectric.buildActivity(SignInActivity.class).setup();
		quiet.get().onBackPressed();
		assertTrue(quiet.get().isFinishing());
		quiet.destroy();
		// The setting was never set to 1 in this test, so leaving a sign-in that was opened
		// directly does not turn the sounds on.
		assertEquals(0, Settings.System.getInt(resolver, "sound_effects_enabled", 0));

		AppState.reset();
		Settings.System.putInt(resolver, "sound_effects_enabled", 1);
		Robolectric.buildActivity(ScaleHelperJazzLite.class).setup();
		awaitSignIn(app);
		// The sign-in is built directly once the sound thread has finished; leaving it must
		// restore the 1 that the splash switched off.
		ActivityController<SignInActivity> signIn = Robolectric.buildActivity(SignInActivity.class).setup();
		signIn.get().onBackPressed();
		signIn.destroy();
		assertEquals(1, Settings.System.getInt(resolver, "sound_effects_enabled", 0));
	}
}
