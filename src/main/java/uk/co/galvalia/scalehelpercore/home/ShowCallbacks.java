package uk.co.galvalia.scalehelpercore.home;

import java.io.File;

/**
 * Callbacks from ShowFragment to its host activity, to start and stop playback
 */
public interface ShowCallbacks {
	/**
	 * startHearing plays the current set; playFile plays a recorded file.
	 */
	void startHearing ();
	void playFile (File file);
	void stopPlayback ();

	/**
	 * Decides whether the play button reads as Stop.
	 */
	boolean isPlaying ();
}
