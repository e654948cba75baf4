package uk.co.galvalia.scalehelpercore.home;

import android.app.AlertDialog;
import android.view.View;

import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Translations;

/**
 * Adds a user unless the user list already holds 6 or more.
 */
class UsersNewClickListener implements View.OnClickListener {
	
	private final UsersFragment parent;
	
	UsersNewClickListener(UsersFragment parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View view) {
		Prefs prefs = Prefs.get();
		// Create new user
		// Limit the maximum user count
    	if (prefs.getUserList().size()>=6) {
    		// Size limit reached, alert user
    			Translations strings = prefs.getStrings();
    			// At the limit, only an alert is shown and onNew is not called.
    			new AlertDialog.Builder(parent.getActivity())
    				.setIcon(android.R.drawable.ic_dialog_alert)
    			 	.setTitle(strings.translate("LimitReached"))
    			 	.setMessage(strings.translate("UserNameLimit"))
    			 	.setNegativeButton(strings.translate("Dismiss"), null)
    			 	.show();
    	} else {
			// New user is allowed
    		parent.callback.onNew();    		
    	}
	}

}
