package uk.co.galvalia.scalehelpercore.home;

import uk.co.galvalia.scalehelpercore.model.PracticeStats;

/**
 * Implemented by the host so list fragments can report a chosen result or a request to go back.
 */
public interface SelectionCallback {
	
	// Interface through which host activity (or fragment) provides callbacks
	void onSelect(PracticeStats result,boolean topTen);
	/**
	 * Called with no arguments; the list view is simply left.
	 */
	void onBack();
	
}
