/*
 * Lists syllabuses by title in tick rows and puts a star on some of them. In the default mode the
 * star marks the current user's syllabus. In favourites mode it marks every syllabus whose title
 * the stored scales contain. setItems swaps the list, and getCount and getSyllabusAt both read it,
 * so positions stay aligned.
 */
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
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Syllabus;
import uk.co.galvalia.scalehelpercore.model.User;

public class StarTickAdapter extends ArrayAdapter {

    private Activity activity;
    /**
     * Chooses which test decides the star. It is fixed at construction.
     */
    private boolean favouritesOnly;
    private List items;

    public StarTickAdapter(Activity activity, List items) {
        super(activity, LayoutRes.item_tickrow, items);
        // The two-argument form starts in the default mode, starring only the current user's
        // syllabus.
        favouritesOnly = false;
        this.activity = activity;
        this.items = items;
    }

    public StarTickAdapter(Activity activity, List items, boolean favouritesOnly) {
        super(activity, LayoutRes.item_tickrow, items);
        this.activity = activity;
        this.items = items;
        this.favouritesOnly = favouritesOnly;
    }

    public Syllabus getSyllabusAt(int position) {
        return (Syllabus) items.get(position);
    }

    /**
     * Swaps in a new list and redraws; the count follows the new list.
     */
    public void setItems(List syllabusList) {
        items = syllabusList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(LayoutRes.item_tickrow, null);
            StarTickHolder holder = new StarTickHolder();
            holder.text = (TextView) convertView.findViewById(ViewIds.tickrow_text);
            convertView.setTag(holder);
        }

        Prefs prefs = Prefs.get();
        User user = prefs.getUser();
        StarTickHolder holder = (StarTickHolder) convertView.getTag();
        Syllabus item = (Syllabus) items.get(position);
        holder.text.setText(item.getTitle());
        // Favourites mode matches by title through the stored scales. The default mode compares
        // this syllabus with the user's own by equals.
        if (favouritesOnly ? prefs.getScales().hasSyllabus(item.getTitle()) : user.getSyllabus().equals(item)) {
            Drawable star = activity.getResources().getDrawable(android.R.drawable.star_big_on);
            holder.text.setCompoundDrawablesWithIntrinsicBounds(null, null, star, null);            
        } else {
            // Clearing every drawable is needed because a recycled row may still carry the star
            // from another syllabus.
            holder.text.setCompoundDrawables(null, null, null, null);            
        }
        return convertView;
    }
    
}
