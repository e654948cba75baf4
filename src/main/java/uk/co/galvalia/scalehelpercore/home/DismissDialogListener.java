/*
 * Dismisses the dialog passed at construction each time the view it is attached to is clicked.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener
{
	final FileItemClickListener owner;

	final Dialog dialog;

	DismissDialogListener(FileItemClickListener owner, Dialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
	}
}
