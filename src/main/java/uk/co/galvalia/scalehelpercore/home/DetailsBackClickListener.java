/*
 * Handles the back button on the details screen by passing the result's filter scale and the
 * top-ten flag to the details callback.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

class DetailsBackClickListener implements View.OnClickListener {
	
	private final DetailsFragment parent;
	
	DetailsBackClickListener(DetailsFragment parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View view) {
		parent.callback.onSelect(parent.result.getFilter(),parent.topTen);
	}

}
