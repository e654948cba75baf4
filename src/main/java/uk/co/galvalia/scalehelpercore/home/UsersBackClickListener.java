/*
 * Handles the back button on the users screen by passing onBack to the UsersFragment action
 * callback.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

class UsersBackClickListener implements View.OnClickListener {
	
	private final UsersFragment parent;
	
	UsersBackClickListener(UsersFragment parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View view) {
		parent.callback.onBack();
	}

}
