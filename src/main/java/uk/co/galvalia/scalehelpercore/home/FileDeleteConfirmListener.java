/*
 * Handles the Yes button of the file delete dialog. It deletes the named sound from the shared
 * sound cache, notifies the files adapter, and calls refreshFiles to reload the names and the
 * count.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.content.DialogInterface;

import uk.co.galvalia.scalehelpercore.model.Prefs;

class FileDeleteConfirmListener implements
		DialogInterface.OnClickListener {

	private final FileItemClickListener parent;
	private final Prefs appState;
	private final String name;
	
	FileDeleteConfirmListener(FileItemClickListener parent, 
			Prefs appState, String name) {
		this.parent = parent;
		this.appState = appState;
		this.name = name;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		appState.getSoundCache().deleteSound(name);
		parent.parent.filesAdapter.notifyDataSetChanged();
		parent.parent.refreshFiles();
	}
	
}
