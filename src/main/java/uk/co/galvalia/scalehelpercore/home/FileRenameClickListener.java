/*
 * Handles the Rename button of the file dialog. It closes the dialog, logs the request under the
 * "FilesFrag" tag, then asks the files callback to rename the captured name.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

class FileRenameClickListener implements View.OnClickListener {
	
	private final FileItemClickListener parent;
	private final Dialog dialog;
	private final String name;

	FileRenameClickListener(FileItemClickListener parent, String name,
			Dialog dialog) {
		this.parent = parent;
		this.name = name;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// Show subtitle for edit
		Log.d("FilesFrag", "Edit name of "+name);
		dialog.dismiss();
		parent.parent.callback.renameFile(name);
	}

}
