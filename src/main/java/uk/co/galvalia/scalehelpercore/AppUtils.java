/*
 * Static helpers used across the app: parsing enum constants from loose text, hiding or showing
 * the soft keyboard, opening the edition's store page, and one-time setup of shared preferences.
 * initPreferences must run before code that reads Prefs.get(), such as the list adapters, which
 * use its result without a null check.
 */
package uk.co.galvalia.scalehelpercore;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import uk.co.galvalia.scalehelpercore.model.Prefs;

public class AppUtils {

	/**
	 * Trims and upper-cases the text before the lookup, so " major " matches a constant MAJOR. A
	 * null argument, no matching constant, or a class that is not an enum all give null.
	 */
	public static Enum parseEnum(Class enumeration, String string) {
		if (enumeration == null || string == null) return null;
		try {
			return Enum.valueOf(enumeration, string.trim().toUpperCase());
		} catch (IllegalArgumentException ex) {
			return null;
		}
	}

	public static void hideKeyboard(Activity activity) {
		// Hide soft keyboard, if visible
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputManager != null) {
			// The keyboard is hidden through the focused view's window token, so with nothing
			// focused nothing happens; HIDE_NOT_ALWAYS leaves open a keyboard the user forced
			// open.
			View v = activity.getCurrentFocus();
			if (v != null) {
				inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}


	/**
	 * Show the soft keyboard
	 */ 
	public static void showKeyboard(Activity activity, View v) {
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputManager != null) {
			if (v != null) {
				inputManager.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
			}
		}
	}


	public static void openStore(Context context) {
		// Tries the market: URI first and, only if no app handles it, retries the same intent with
		// the web store address; the edition picks the package id.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		try {
			if (AppEdition.isJazz()) {
				intent.setData(Uri.parse("market://details?id=uk.co.galvalia.scalehelperjazz"));
			} else {
				intent.setData(Uri.parse("market://details?id=uk.co.galvalia.scalehelper"));
			}
			context.startActivity(intent);
		} catch (ActivityNotFoundException anfe) {
			if (AppEdition.isJazz()) {
				intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=uk.co.galvalia.scalehelperjazz"));
			} else {
				intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=uk.co.galvalia.scalehelper"));
			}
			context.startActivity(intent);
		}
	}


	public static boolean initPreferences(android.support.v4.app.FragmentActivity activity) {
		boolean firstRun = false;
		AppEdition.getInstance(activity);
		// True only while Prefs is unset in this process, so later calls return false; it reads
		// this activity's private preferences.
		if (Prefs.get() == null) {
			firstRun = true;
			DataSource.init(activity);

			// Initialise preferences
			Prefs.init(activity, activity.getPreferences(Context.MODE_PRIVATE));
		}			

		return firstRun;
	}

}
