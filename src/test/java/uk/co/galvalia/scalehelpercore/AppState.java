package uk.co.galvalia.scalehelpercore;

import java.lang.reflect.Field;

import uk.co.galvalia.scalehelpercore.model.Prefs;

/** Clears the app's process-wide singletons, so each Robolectric test starts like a new process. */
public final class AppState {
	private AppState() {
	}

	public static void reset() throws Exception {
		for (Class<?> c : new Class<?>[] { Prefs.class, DataSource.class, AppEdition.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}
}
