/*
 * Saves the current temporary recording in the sound cache under a name built from the local time,
 * then refreshes the files list.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

import java.util.Date;

import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.SoundCache;

class StoreClickListener implements View.OnClickListener {
	
	private final FilesFragment parent;
	
	StoreClickListener(FilesFragment parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View view) {
		SoundCache suite = Prefs.get().getSoundCache();
		// Store the temporary file as a file with a name
		// reflecting the current time
		Date now = new Date();
		// getYear counts from 1900 and getMonth from 0, hence the minus 100 and plus 1. The name
		// is year, month, day, hour, minute and second, each zero-padded to two digits and joined
		// by dashes.
		suite.saveCurrent(String.format(
				"%02d-%02d-%02d-%02d-%02d-%02d",now.getYear()-100, 
				now.getMonth()+1, now.getDate(), now.getHours(), 
				now.getMinutes(), now.getSeconds()));
		parent.filesAdapter.notifyDataSetChanged();
		parent.refreshFiles();
	}

}
