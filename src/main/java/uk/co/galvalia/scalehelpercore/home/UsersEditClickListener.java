/*
 * Switches the users list between select and delete mode. It flips the adapter flag and labels the
 * edit button "Done" while deleting and "Edit" otherwise.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Translations;

class UsersEditClickListener implements View.OnClickListener {
	
	private final UsersFragment parent;
	
	UsersEditClickListener(UsersFragment parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View view) {
		// Get the application state
		Prefs prefs = Prefs.get();
		Translations strings = prefs.getStrings();
		// Toggle edit mode
		if (parent.usersAdapter.isDeleteMode()) {
			// Return to select mode
			parent.usersAdapter.setDeleteMode(false);
			parent.editButton.setText(strings.translate("Edit"));
		} else {
			// Enter delete (edit) mode
			parent.usersAdapter.setDeleteMode(true);
			parent.editButton.setText(strings.translate("Done"));
		}
	}

}
