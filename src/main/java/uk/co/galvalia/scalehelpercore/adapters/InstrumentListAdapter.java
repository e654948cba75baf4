package uk.co.galvalia.scalehelpercore.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import uk.co.galvalia.scalehelpercore.LayoutRes;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.model.Instrument;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Translations;

/**
 * This adapter shows a list of instruments with translated names,
 * starring the user's current one
 */
public class InstrumentListAdapter extends ArrayAdapter {

	/**
	 * The list holds Instrument objects.
	 */
	private List items;
	private Activity activity;

	public InstrumentListAdapter(Activity activity, List items) {
		super(activity, LayoutRes.item_tickrow, items);
		this.activity = activity;
		this.items = items;
	}

	public Instrument getInstrument(int index) {
		// The cast needs an Instrument element; an index outside 0 to getCount() - 1 throws.
		return (Instrument)items.get(index);
	}
	
	/**
	 * Only this adapter's reference is replaced. The list given to the superclass stays the same,
	 * so the count is taken from this adapter's list.
	 */
	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	// Returns a view for a list row
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			// Inflating with a null parent means the row root's layout parameters are not applied.
			convertView = inflater.inflate(LayoutRes.item_tickrow, null);

			InstrumentViewHolder viewHolder = new InstrumentViewHolder();
			viewHolder.label = (TextView)convertView.findViewById(ViewIds.tickrow_text);
			convertView.setTag(viewHolder);
		}

		// This needs Prefs to be initialised and a current user with an instrument.
		Prefs prefs = Prefs.get();
		Translations strings = prefs.getStrings();

		// Every convertView must carry an InstrumentViewHolder tag, set above for new rows;
		// another tag type fails this cast.
		InstrumentViewHolder viewHolder = (InstrumentViewHolder)convertView.getTag();
		Instrument instrument = (Instrument)items.get(position);
		viewHolder.label.setText(instrument.getLocalizedName(strings));
		
		// Star the user's current instrument
		if (prefs.getUser().getInstrument().equals(instrument)) {
			Drawable img = activity.getResources().getDrawable(android.R.drawable.star_big_on);
			// Intrinsic bounds let the star draw at its natural size on the right of the label.
			viewHolder.label.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
		} else {
			// The star is cleared in both branches because rows are recycled.
			viewHolder.label.setCompoundDrawables(null, null, null, null);
		}
		
        return convertView;
	}
}
