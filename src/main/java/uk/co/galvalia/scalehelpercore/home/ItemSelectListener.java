package uk.co.galvalia.scalehelpercore.home;

import android.view.View;
import android.widget.AdapterView;

import uk.co.galvalia.scalehelpercore.model.PracticeStats;

/**
 * Turns a tap on a row of the parent's list into a SelectionCallback.onSelect call.
 */
class ItemSelectListener implements AdapterView.OnItemClickListener {
	
	private final TopTenFragment parent;

	ItemSelectListener(TopTenFragment parent) {
		this.parent = parent;
	}

    // Called when an on-screen item is selected
	@Override
	public void onItemClick(@SuppressWarnings("rawtypes") AdapterView parent, 
			View v, int position, long id) {
		// Show the details of the selected result
		PracticeStats result = this.parent.adapter.getStatsAt(position);
		// The parent's topTen flag goes along so the receiver knows which list the selection came
		// from.
		this.parent.callback.onSelect(result,this.parent.topTen);
	}

}
