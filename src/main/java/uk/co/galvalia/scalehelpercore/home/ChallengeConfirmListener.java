/*
 * Runs when the user confirms leaving challenge mode to use a file. It changes the selection mode
 * in the shared Prefs held by the owning FileUseClickListener, then passes that listener's file
 * name to the FilesFragment callback.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.content.DialogInterface;

import uk.co.galvalia.scalehelpercore.AppEdition;
import uk.co.galvalia.scalehelpercore.model.SelectionMode;

class ChallengeConfirmListener implements
		DialogInterface.OnClickListener {

	private final FileUseClickListener parent;

	ChallengeConfirmListener(FileUseClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(
			DialogInterface dialog, int which) {
		// Lite and Junior editions switch to SELECTED mode; all other editions call reset on the
		// state before the file is used.
		if (AppEdition.isLite() || AppEdition.isJunior()) {
			parent.appState.setMode(SelectionMode.SELECTED);
		} else {
			parent.appState.reset();
		}
		// Show the selected scale
		parent.parent.parent.callback.useFile(parent.name);
	}
	
}
