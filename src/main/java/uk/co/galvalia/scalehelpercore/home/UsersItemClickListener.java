package uk.co.galvalia.scalehelpercore.home;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Translations;
import uk.co.galvalia.scalehelpercore.model.User;

/**
 * In delete mode, asks for confirmation before removing a user; otherwise makes the tapped user
 * the active one.
 */
class UsersItemClickListener implements AdapterView.OnItemClickListener {
	
	final UsersFragment parent;

	UsersItemClickListener(UsersFragment parent) {
		this.parent = parent;
	}

    // Called when an on-screen item is selected
	@Override
	public void onItemClick(@SuppressWarnings("rawtypes") AdapterView parent, 
			View v, int position, long id) {
		// Make this user active
		Prefs prefs = Prefs.get();
		final Translations strings = prefs.getStrings();
		// Indexes the user list directly, which is valid because the adapter was built from
		// that same list.
		final User user = prefs.getUserList().getUsers().get(position);
		// The active user is never offered for deletion; tapping it in delete mode does nothing.
		if (this.parent.usersAdapter.isDeleteMode()) {
			// Cannot delete current user
			if (!user.isActive()) {
				new AlertDialog.Builder(this.parent.getActivity())
					.setIcon(android.R.drawable.ic_dialog_alert)
				 	.setTitle(strings.translate("Delete"))
				 	.setMessage(strings.translate("Delete")+" '"+user.getName()+"' ?")
				 	.setPositiveButton(strings.translate("Yes"), 
				 			new DeleteConfirmListener(this,user))
				 	.setNegativeButton(strings.translate("No"), null)
				 	.show();
			}
		} else {
			// Selecting a new user
			prefs.setUser(user);
			// Force the list view to refresh
			this.parent.usersAdapter.notifyDataSetChanged();			
		}
	}

}
