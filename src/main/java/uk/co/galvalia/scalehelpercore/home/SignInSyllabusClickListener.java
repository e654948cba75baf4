/*
 * Forwards a tap on the sign-in syllabus button to the host's chooseSyllabus callback.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

class SignInSyllabusClickListener implements View.OnClickListener {
	final SignInFragment owner;

	SignInSyllabusClickListener (SignInFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick (View v) {
		owner.callbacks.chooseSyllabus();
	}
}
