/*
 * Handles a tap on a row of the files list; what happens depends on the adapter's delete mode. In
 * delete mode it opens a yes/no dialog whose Yes button runs FileDeleteConfirmListener for that
 * file. Otherwise it opens a three-button dialog whose Use, Rename and Cancel buttons get
 * FileUseClickListener, FileRenameClickListener and DismissDialogListener. Those listeners keep
 * this object to reach the FilesFragment, its adapter and its callback.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import uk.co.galvalia.scalehelpercore.LayoutRes;
import uk.co.galvalia.scalehelpercore.StyleRes;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Translations;

class FileItemClickListener implements AdapterView.OnItemClickListener {
	
	/**
	 * Package-visible so the dialog listeners can get back to the fragment, its adapter and its
	 * callback.
	 */
	final FilesFragment parent;

	FileItemClickListener(FilesFragment parent) {
		this.parent = parent;
	}

    // Called when an on-screen item is selected
	@Override
	public void onItemClick(@SuppressWarnings("rawtypes") AdapterView parent, 
			View v, int position, long id) {
		// Handle the selected file
		Prefs prefs = Prefs.get();
		final Translations strings = prefs.getStrings();
		// The name is read from the adapter at the tapped position before any dialog opens, and
		// every listener receives this captured String.
		final String name = this.parent.filesAdapter.getString(position);
		if (this.parent.filesAdapter.isDeleteMode()) {				
			// Delete the selected file
			new AlertDialog.Builder(this.parent.getActivity())
				.setIcon(android.R.drawable.ic_dialog_alert)
			 	.setTitle(strings.translate("Delete"))
			 	.setMessage(strings.translate("Delete")+" '"+name+"' ?")
			 	.setPositiveButton(strings.translate("Yes"), 
			 			new FileDeleteConfirmListener(this,prefs,name))
			 	.setNegativeButton(strings.translate("No"), null)
			 	.show();
				
		} else {
			// Instead pop up a dialog to allow use or rename
        	final Dialog dialog = new Dialog(
        			this.parent.getActivity(),StyleRes.FullHeightDialog);
            // The dialog's findViewById searches its own content, so the content view must be set
            // before the buttons are looked up.
            dialog.setContentView(LayoutRes.dialog_file);
            Button useButton = (Button) dialog.findViewById(ViewIds.dialog_file_b1);
            Button renameButton = (Button) dialog.findViewById(ViewIds.dialog_file_b2);
            Button cancelButton = (Button) dialog.findViewById(ViewIds.dialog_file_b3);
            useButton.setText(strings.translate("Use"));
            renameButton.setText(strings.translate("Rename"));
            cancelButton.setText(strings.translate("Cancel"));
            useButton.setOnClickListener(
            		new FileUseClickListener(this,dialog,prefs,name));
            renameButton.setOnClickListener(
            		new FileRenameClickListener(this,name,dialog));
            cancelButton.setOnClickListener(new DismissDialogListener(this,dialog));
            dialog.show();	        
			
		}
	}

}
