package uk.co.galvalia.scalehelpercore.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import uk.co.galvalia.scalehelpercore.LayoutRes;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.model.Prefs;

/**
 * This adapter shows a list of string items
 */
public class StringListAdapter extends ArrayAdapter {

	private List items;
	private Activity activity;
	private boolean deleteMode = false;

	/**
	 * The items list is kept as given, not copied, so changes made outside need
	 * notifyDataSetChanged.
	 */
	public StringListAdapter(Activity activity, List items) {
		super(activity, LayoutRes.item_tickrow, items);
		this.activity = activity;
		this.items = items;
	}

	public String getString(int index) {
		return (String)items.get(index);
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

	/**
	 * Redraws only when the mode actually changes.
	 */
	public void setDeleteMode(boolean deleteMode) {
		if (deleteMode != this.deleteMode) {
			this.deleteMode = deleteMode;
			notifyDataSetChanged();
		}
	}
	
	public boolean isDeleteMode() {
		return deleteMode;
	}
	
	public int itemCount() {
		return items.size();
	}

	// Returns a view for a list row
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a row only when there is no recycled view to reuse. A recycled view already has
		// its holder set as its tag.
		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(LayoutRes.item_tickrow, null);

			StringViewHolder viewHolder = new StringViewHolder();

			viewHolder.label = (TextView)convertView.findViewById(ViewIds.tickrow_text);

			convertView.setTag(viewHolder);
		}

		// Prefs must already be initialised, otherwise this throws on the next lines.
		Prefs prefs = Prefs.get();
		prefs.getUser();

		StringViewHolder viewHolder = (StringViewHolder)convertView.getTag();
		String item = (String)items.get(position);
		viewHolder.label.setText(item);
		// The selected sound file is drawn in grey, all others in black.
		boolean selected = prefs.getSoundCache().isSelected(item);		
		viewHolder.label.setTextColor(selected ? Color.GRAY : Color.BLACK);
		
    	// Show delete icon in delete mode
        Drawable img = activity.getResources().getDrawable(android.R.drawable.ic_delete);
        // The icon must be cleared when not in delete mode, or a recycled row would keep the icon
        // from its last use.
        if (!deleteMode) {
        	img = null;
        }
        viewHolder.label.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);

	    return convertView;
	}
}
