/*
 * Lists users by name in tick rows. The user stored in Prefs gets a star on the right, and while
 * delete mode is on, each inactive user gets a delete icon on the left. Rows are recycled, and
 * each keeps a DeletableTickHolder in its view tag so the text view is looked up once per inflated
 * row.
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
import uk.co.galvalia.scalehelpercore.model.User;

public class DeletableTickAdapter extends ArrayAdapter {

    private Activity activity;
    /**
     * When true, inactive users show a delete icon; it changes only through setDeleteMode.
     */
    private boolean deleteMode;
    private List items;

    public DeletableTickAdapter(Activity activity, List items) {
        super(activity, LayoutRes.item_tickrow, items);
        deleteMode = false;
        this.activity = activity;
        this.items = items;
    }

    /**
     * Redraws only when the mode really changes, so repeated calls with the same value do no work.
     */
    public void setDeleteMode(boolean deleteMode) {
        if (deleteMode != this.deleteMode) {
            this.deleteMode = deleteMode;
            this.notifyDataSetChanged();
        }
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(LayoutRes.item_tickrow, null);
            DeletableTickHolder holder = new DeletableTickHolder();
            holder.text = (TextView) convertView.findViewById(ViewIds.tickrow_text);
            convertView.setTag(holder);
        }

        Prefs prefs = Prefs.get();
        // The holder was stored in the tag when the row was first inflated, so recycled rows skip
        // findViewById.
        DeletableTickHolder holder = (DeletableTickHolder) convertView.getTag();
        User item = (User) items.get(position);
        holder.text.setText(item.getName());
        Drawable del = activity.getResources().getDrawable(android.R.drawable.ic_delete);
        // The icon survives only when delete mode is on and the user is inactive; for example, an
        // active user in delete mode gets null here and shows no icon.
        if (!deleteMode || item.isActive()) del = null;
        // Both branches set the left drawable, so a recycled row never keeps an icon or star from
        // the user it showed before.
        if (prefs.getUser().equals(item)) {
            Drawable star = activity.getResources().getDrawable(android.R.drawable.star_big_on);
            holder.text.setCompoundDrawablesWithIntrinsicBounds(del, null, star, null);
        } else {
            holder.text.setCompoundDrawablesWithIntrinsicBounds(del, null, null, null);
        }
        return convertView;
    }
    
}
