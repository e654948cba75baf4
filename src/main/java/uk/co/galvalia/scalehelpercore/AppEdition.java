/*
 * Works out which edition of the app is running by reading the app_name string resource once and
 * keeps the result in a static singleton. getInstance with a Context must run before getCurrent or
 * the static isLite, isJazz and isJunior checks. All three go through getCurrent, which returns
 * null until then, so calling them earlier throws NullPointerException.
 */
package uk.co.galvalia.scalehelpercore;

import android.content.Context;
import android.content.res.Resources;

public class AppEdition {
	private EditionType edition;

	private static AppEdition instance = null;
	public static AppEdition getCurrent() { return instance; }

	public static AppEdition getInstance(Context context) {
		// Only the first call's Context is used; later calls return the cached edition whatever
		// context they pass.
		if (instance == null) {
			instance = new AppEdition();

			Resources res = context.getResources();
			String name = res.getString(res.getIdentifier("app_name", "string", context.getPackageName()));
			// Names must match exactly, including case and the space in the junior name; any other
			// name falls back to SCALEHELPER_LITE.
			if (name.equals("ScaleHelper"))
				instance.edition = EditionType.SCALEHELPER;
			else if (name.equals("ScaleHelperLite"))
				instance.edition = EditionType.SCALEHELPER_LITE;
			else if (name.equals("ScaleHelperJazz"))
				instance.edition = EditionType.SCALEHELPER_JAZZ;
			else if (name.equals("ScaleHelperJazzLite"))
				instance.edition = EditionType.SCALEHELPER_JAZZ_LITE;
			else if (name.equals("ScaleHelper Junior"))
				instance.edition = EditionType.SCALEHELPER_JUNIOR;
			else
				instance.edition = EditionType.SCALEHELPER_LITE;
		}

		return instance;
	}

	/**
	 * SCALEHELPER_JAZZ_LITE satisfies both isLite and isJazz.
	 */
	public static boolean isLite() {
		return getCurrent().isEdition(EditionType.SCALEHELPER_LITE)
				|| getCurrent().isEdition(EditionType.SCALEHELPER_JAZZ_LITE);
	}

	public static boolean isJazz() {
		return getCurrent().isEdition(EditionType.SCALEHELPER_JAZZ)
				|| getCurrent().isEdition(EditionType.SCALEHELPER_JAZZ_LITE);
	}

	public static boolean isJunior() {
		return getCurrent().isEdition(EditionType.SCALEHELPER_JUNIOR);
	}

	public boolean isEdition(EditionType filter) {
		return filter == edition;
	}
}
