/*
 * Feeds a spinner of note names, each shown by its preferred name. The closed spinner uses the
 * spinner row layout. The drop-down list uses the tick row layout, and its ListView is switched to
 * a transparent cache hint and the app's selector. setSelectedItem searches the same list the rows
 * are read from, so a found index is the matching spinner position.
 */
package uk.co.galvalia.scalehelpercore.adapters;

import android.app.Activity;
import android.graphics.Color;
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
import uk.co.galvalia.scalehelpercore.model.NoteName;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Translations;

public class TickSpinnerAdapter extends ArrayAdapter {

    private Activity activity;
    private List items;

    public TickSpinnerAdapter(Activity activity, List items) {
        // Both row methods are overridden below, so rows are built here rather than by the
        // superclass's default text binding.
        super(activity, LayoutRes.item_tickrow, ViewIds.tickrow_text, items);
        this.activity = activity;
        this.items = items;
    }

    public void setSelectedItem(Spinner spinner, NoteName noteName) {
        // indexOf matches by equals; a note not in the list leaves the current selection
        // unchanged.
        int index = items.indexOf(noteName);
        if (index >= 0) spinner.setSelection(index);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The drop-down list is reached only through the parent passed in, so its look is set on
        // each call; other parent types are left alone.
        if (parent instanceof ListView) {
            ListView listView = (ListView)parent;
            listView.setCacheColorHint(Color.TRANSPARENT);
            listView.setSelector(DrawableIds.button_list_selector_none);            
        }
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // Drop-down rows use the plain tick row layout, unlike the closed spinner view.
            convertView = inflater.inflate(LayoutRes.item_tickrow, null);
            TickSpinnerHolder holder = new TickSpinnerHolder();
            holder.text = (TextView) convertView.findViewById(ViewIds.tickrow_text);
            convertView.setTag(holder);
        }

        Prefs prefs = Prefs.get();
        Translations strings = prefs.getStrings();
        TickSpinnerHolder holder = (TickSpinnerHolder) convertView.getTag();
        NoteName noteName = (NoteName) items.get(position);
        holder.text.setText(noteName.getPreferredName());
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // The closed spinner uses its own spinner row layout and text view id.
            convertView = inflater.inflate(LayoutRes.item_tickrow_spinner, null);
            TickSpinnerHolder holder = new TickSpinnerHolder();
            holder.text = (TextView) convertView.findViewById(ViewIds.tickrowspin_text);
            convertView.setTag(holder);
        }

        Prefs prefs = Prefs.get();
        Translations strings = prefs.getStrings();
        TickSpinnerHolder holder = (TickSpinnerHolder) convertView.getTag();
        NoteName noteName = (NoteName) items.get(position);
        // Shows the same text as the drop-down row, so the closed spinner matches the choice made.
        holder.text.setText(noteName.getPreferredName());
        return convertView;
    }

}
