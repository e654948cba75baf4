/*
 * Switches the files list between normal and delete mode when the delete button is tapped. It
 * flips the adapter flag and relabels the button with the translated name of the action the next
 * tap will perform.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Translations;

class DeleteToggleClickListener implements View.OnClickListener {
	
	private final FilesFragment parent;
	
	DeleteToggleClickListener(FilesFragment parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View view) {
		// Toggle the delete button state
		Prefs prefs = Prefs.get();
		Translations strings = prefs.getStrings();
		// In delete mode the button reads "Cancel". FilesFragment.refreshFiles applies the same
		// labels, so the text stays in step after a resume.
		if (parent.filesAdapter.isDeleteMode()) {
			parent.filesAdapter.setDeleteMode(false);
			parent.deleteButton.setText(strings.translate("DeleteFile"));
		} else {
			parent.filesAdapter.setDeleteMode(true);
			parent.deleteButton.setText(strings.translate("Cancel"));
		}
	}

}
