package uk.co.galvalia.scalehelpercore;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import uk.co.galvalia.scalehelpercore.activities.SignInActivity;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.User;

/** Clears the app's process-wide singletons, so each Robolectric test starts like a new process. */
public final class AppState {
	private AppState() {
	}

	public static void reset() throws Exception {
		for (Class<?> c : new Class<?>[] { Prefs.class, DataSource.class, AppEdition.class }) {
			// Each listed class must keep its singleton in a static field named instance. Renaming
			// it makes getDeclaredField throw NoSuchFieldException.
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	/**
	 * Starts the sign-in screen with background tasks held in the given executor, runs its sound
	 * loading, and gives the user a piano, as the instrument list does.
	 */
	public static SignInActivity signInAsPianist(PausedExecutorService tasks) {
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		ActivityController<SignInActivity> signIn = Robolectric.buildActivity(SignInActivity.class).setup();
		// Setup queued the sound loading on the paused executor. runAll finishes it before the
		// user is changed.
		tasks.runAll();
		User user = Prefs.get().getUser();
		user.assignSyllabus(Prefs.get().getInstrumentLoader().getInstrument("Piano"), user.getSyllabus());
		signIn.pause().resume();
		return signIn.get();
	}
}
