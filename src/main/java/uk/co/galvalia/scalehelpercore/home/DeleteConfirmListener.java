/*
 * Handles the Yes button of the user delete dialog. It passes the captured User to the
 * UsersFragment action callback, then tells the users adapter to redraw the list.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.content.DialogInterface;

import uk.co.galvalia.scalehelpercore.model.User;

class DeleteConfirmListener implements
		DialogInterface.OnClickListener {

	final UsersItemClickListener parent;
	final User user;
	
	DeleteConfirmListener(UsersItemClickListener parent, User user) {
		this.parent = parent;
		this.user = user;		
	}

	// Called when delete confirmed
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.parent.callback.onDelete(user);
		// Force refresh of list view
		parent.parent.usersAdapter.notifyDataSetChanged();
	}
	
}
