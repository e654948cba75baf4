/*
 * Lets the details screen hand back a scale and say which list to return to, top ten or most
 * recent.
 */
package uk.co.galvalia.scalehelpercore.home;

import uk.co.galvalia.scalehelpercore.model.Scale;

public interface DetailsCallback {
	void onSelect(Scale scale, boolean topTen);
}
