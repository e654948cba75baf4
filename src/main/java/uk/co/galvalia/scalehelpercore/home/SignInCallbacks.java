package uk.co.galvalia.scalehelpercore.home;

import uk.co.galvalia.scalehelpercore.model.SelectionMode;

/**
 * Callbacks from SignInFragment to its host activity
 */
public interface SignInCallbacks {
	/**
	 * Implemented by the host activity; each method answers one SignInFragment button.
	 */
	void editName ();
	void startPlayback (SelectionMode mode);
	void chooseInstrument ();
	void chooseSyllabus ();
}
