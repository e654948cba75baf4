/*
 * Handles the Use button of the file dialog and decides whether the chosen file can be used now.
 * The dialog is closed first. In challenge mode a confirm dialog appears whose Use button runs
 * ChallengeConfirmListener. Lite and Junior editions whose current user has no session only get an
 * alert. Every other case passes the name to the files callback.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import uk.co.galvalia.scalehelpercore.AppEdition;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.SelectionMode;
import uk.co.galvalia.scalehelpercore.model.Translations;

class FileUseClickListener implements View.OnClickListener {
	
	/**
	 * Package-visible so ChallengeConfirmListener can reach the Prefs, the name and the fragment
	 * callback.
	 */
	final FileItemClickListener parent;
	final Dialog dialog;
	final Prefs appState;
	final String name;
	
	FileUseClickListener(FileItemClickListener parent, 
			Dialog dialog, Prefs appState, String name) {
		this.parent = parent;
		this.dialog = dialog;
		this.appState = appState;
		this.name = name;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		// Use the selected practice exercise
		final Translations strings = appState.getStrings();
		// Challenge mode is tested before the edition check, so a Lite or Junior user in a
		// challenge sees the confirmation instead of the no-exercise alert.
		if (appState.isMode(SelectionMode.CHALLENGE)) {
			// Cancel the practice challenge
        	new AlertDialog.Builder(parent.parent.getActivity())
        	.setIcon(android.R.drawable.ic_dialog_alert)
        	.setTitle(strings.translate("ChallengeMode"))
        	.setMessage(strings.translate("EndChallengeMode"))
            .setPositiveButton(strings.translate("Use"),
            		new ChallengeConfirmListener(this))
            .setNegativeButton(strings.translate("Cancel"), null)
            .show();
		} else if ((AppEdition.isLite() || AppEdition.isJunior()) && 
				appState.getUser().getSession()==null) {
			// For the Lite/Junior editions an exercise must be selected
			new AlertDialog.Builder(parent.parent.getActivity())
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(strings.translate("NoExerciseSelected"))
			.setMessage(strings.translate("NoExerciseMessage2"))
			.setNegativeButton(strings.translate("Cancel"), null)
			.show();			
		} else {
			// Requested exercises are accepted
			parent.parent.callback.useFile(name);
		}
	}

}
