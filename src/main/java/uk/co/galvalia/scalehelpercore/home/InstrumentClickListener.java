/*
 * Forwards a tap on the sign-in instrument button to the host's chooseInstrument callback.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

class InstrumentClickListener implements View.OnClickListener {
	final SignInFragment owner;

	InstrumentClickListener (SignInFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick (View v) {
		owner.callbacks.chooseInstrument();
	}
}
