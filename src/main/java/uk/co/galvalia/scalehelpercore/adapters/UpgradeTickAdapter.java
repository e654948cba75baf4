/*
 * Feeds a spinner of scale types, with display names translated through the stored strings.
 * getView builds the closed spinner from the spinner row layout. getDropDownView builds list rows
 * from the tick row layout and restyles the drop-down ListView with a transparent cache hint and
 * the app's selector. Both methods read the same list, and setSelectedItem finds positions in it.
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
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.ScaleType;
import uk.co.galvalia.scalehelpercore.model.Translations;

/**
 * Spinner of scale types. A null entry in the list is shown as the upgrade offer, in the closed
 * spinner and in its drop-down list.
 */
public class UpgradeTickAdapter extends ArrayAdapter {

    private Activity activity;
    /**
     * May hold null entries, each drawn as the upgrade offer.
     */
    private List items;

    public UpgradeTickAdapter(Activity activity, List items) {
        super(activity, LayoutRes.item_tickrow, ViewIds.tickrow_text, items);
        this.activity = activity;
        this.items = items;
    }

    public void setSelectedItem(Spinner spinner, ScaleType scaleType) {
        // List.indexOf accepts null, so passing null selects the first upgrade entry if there is
        // one; a type not in the list leaves the selection unchanged.
        int index = items.indexOf(scaleType);
        if (index >= 0) spinner.setSelection(index);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The drop-down ListView is restyled through the parent on each call; other parent types
        // are left alone.
        if (parent instanceof ListView) {
            ListView listView = (ListView)parent;
            listView.setCacheColorHint(Color.TRANSPARENT);
            listView.setSelector(DrawableIds.button_list_selector_none);            
        }
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // Drop-down rows use the tick row layout, unlike the closed spinner view.
            convertView = inflater.inflate(LayoutRes.item_tickrow, null);
            UpgradeTickHolder holder = new UpgradeTickHolder();
            holder.text = (TextView) convertView.findViewById(ViewIds.tickrow_text);
            convertView.setTag(holder);
        }

        Prefs prefs = Prefs.get();
        Translations strings = prefs.getStrings();
        UpgradeTickHolder holder = (UpgradeTickHolder) convertView.getTag();
        ScaleType scaleType = (ScaleType) items.get(position);
        // a null entry stands for the upgrade offer, as in getView
        holder.text.setText(scaleType == null ? strings.translate("Upgrade") : scaleType.displayName(strings));
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // The closed spinner uses the spinner row layout and its own text view id.
            convertView = inflater.inflate(LayoutRes.item_tickrow_spinner, null);
            UpgradeTickHolder holder = new UpgradeTickHolder();
            holder.text = (TextView) convertView.findViewById(ViewIds.tickrowspin_text);
            convertView.setTag(holder);
        }

        Prefs prefs = Prefs.get();
        Translations strings = prefs.getStrings();
        UpgradeTickHolder holder = (UpgradeTickHolder) convertView.getTag();
        ScaleType scaleType = (ScaleType) items.get(position);
        // a null entry stands for the upgrade offer
        if (scaleType == null) {
            holder.text.setText(strings.translate("Upgrade"));
            // Blue sets the offer apart in the closed spinner.
            holder.text.setTextColor(Color.BLUE);
        } else {
            holder.text.setText(scaleType.displayName(strings));
            // Resetting to black matters when a recycled view last showed the blue upgrade offer.
            holder.text.setTextColor(Color.BLACK);
        }
        return convertView;
    }

}
