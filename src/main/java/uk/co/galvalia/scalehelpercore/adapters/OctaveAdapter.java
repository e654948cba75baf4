/*
 * Shows OctaveSpan items in a Spinner with translated names. getView builds the closed spinner
 * from item_tickrow_spinner. getDropDownView builds list rows from item_tickrow and also restyles
 * the drop-down ListView. Both fill an OctaveViewHolder label with the span's display name from
 * Prefs.get().getStrings(). selectItem moves the spinner to a given span.
 */
package uk.co.galvalia.scalehelpercore.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import uk.co.galvalia.scalehelpercore.DrawableIds;
import uk.co.galvalia.scalehelpercore.LayoutRes;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.model.OctaveSpan;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Translations;

/**
 * This adapter shows octave spans with translated names in a spinner
 * and its drop down list
 */
public class OctaveAdapter extends ArrayAdapter {
	private List items;
	private Activity activity;
	
	public OctaveAdapter(Activity activity, List items) {
		// The text view id tells the base ArrayAdapter which TextView to fill, though both view
		// methods are overridden here.
		super(activity, LayoutRes.item_tickrow, ViewIds.tickrow_text, items);
		this.activity = activity;
		this.items = items;
	}

	public void selectItem(Spinner spinner, OctaveSpan octave) {
		// indexOf matches by equals; for a span not in the list it returns -1 and the spinner
		// keeps its current selection.
		int index = items.indexOf(octave);
		if (index >= 0) spinner.setSelection(index);		
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// Only a ListView parent is restyled, and this runs on every call: the cache colour hint
		// is cleared and the selection highlight is replaced.
		if (parent instanceof ListView) {
			ListView lv = (ListView)parent;

			// Remove list cache colour hint
			lv.setCacheColorHint(0);

			// Remove the selection highlight
			lv.setSelector(DrawableIds.button_list_selector_none);
		}

		// Logs the parent on every drop-down row at debug level.
		Log.d("OctavesAdapter", "PARENT = " + parent);
		
		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(LayoutRes.item_tickrow, null);

			OctaveViewHolder viewHolder = new OctaveViewHolder();

			// Drop-down rows read tickrow_text, while the closed spinner view reads
			// tickrowspin_text, so the two layouts use separate ids.
			viewHolder.label = (TextView)convertView.findViewById(ViewIds.tickrow_text);

			convertView.setTag(viewHolder);
		}

		Translations strings = Prefs.get().getStrings();

		OctaveViewHolder viewHolder = (OctaveViewHolder)convertView.getTag();
		OctaveSpan octave = (OctaveSpan)items.get(position);
		
		viewHolder.label.setText(octave.toDisplayName(strings));
		
        return convertView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(LayoutRes.item_tickrow_spinner, null);

			OctaveViewHolder viewHolder = new OctaveViewHolder();
			// The label id differs from the drop-down row's because this view is inflated from the
			// spinner layout.
			viewHolder.label = (TextView)convertView.findViewById(ViewIds.tickrowspin_text);
			convertView.setTag(viewHolder);
		}

		Translations strings = Prefs.get().getStrings();

		OctaveViewHolder viewHolder = (OctaveViewHolder)convertView.getTag();
		OctaveSpan octave = (OctaveSpan)items.get(position);
		viewHolder.label.setText(octave.toDisplayName(strings));
		
        return convertView;
	}
}
