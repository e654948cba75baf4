/*
 * Forwards a tap on the sign-in name button to the host's editName callback.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

class NameClickListener implements View.OnClickListener {
	final SignInFragment owner;

	NameClickListener (SignInFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick (View v) {
		owner.callbacks.editName();
	}
}
