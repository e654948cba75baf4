/*
 * Handles the back button on the top-ten list by sending onBack to the fragment's callback.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

class TopTenBackClickListener implements View.OnClickListener {
	
	private final TopTenFragment parent;
	
	TopTenBackClickListener(TopTenFragment parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View view) {
		// OnBack
		parent.callback.onBack();
	}

}
