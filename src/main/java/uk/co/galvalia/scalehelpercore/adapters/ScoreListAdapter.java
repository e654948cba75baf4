/*
 * Lists practice results, one row per PracticeStats, showing its date and its percent score
 * coloured by PracticeStats.colourForPercent. setItems replaces the list, and getCount and
 * getStatsAt both read that same list, so positions match the rows drawn.
 */
package uk.co.galvalia.scalehelpercore.adapters;

import android.app.Activity;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import uk.co.galvalia.scalehelpercore.LayoutRes;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.model.PracticeStats;

public class ScoreListAdapter extends ArrayAdapter {

    private Activity activity;
    private List items;

    public ScoreListAdapter(Activity activity, List items) {
        super(activity, LayoutRes.item_score_list, items);
        this.activity = activity;
        this.items = items;
    }
    
    public PracticeStats getStatsAt(int position) {
        return (PracticeStats) items.get(position);
    }

    /**
     * Replaces the rows and redraws. The count follows the new list, not the one given at
     * construction.
     */
    public void setItems(List statsList) {
        items = statsList;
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
            // Inflating against the parent without attaching lets the layout's own row parameters
            // apply inside the list.
            convertView = inflater.inflate(LayoutRes.item_score_list, parent, false);
            ScoreHolder holder = new ScoreHolder();
            holder.text = (TextView) convertView.findViewById(ViewIds.scorelist_text);
            holder.score = (TextView) convertView.findViewById(ViewIds.scorelist_score);
            convertView.setTag(holder);
        }


        ScoreHolder holder = (ScoreHolder) convertView.getTag();
        PracticeStats stats = (PracticeStats) items.get(position);

        holder.text.setText(DateFormat.format("dd MMM yyyy", stats.getDate()));
        holder.text.setGravity(Gravity.CENTER_VERTICAL);
        int percent = stats.getPercent();
        // The colour is chosen from the same percent that is shown as text.
        holder.score.setTextColor(PracticeStats.colourForPercent(percent));
        // Concatenating with an empty string turns the number into text; setText with a bare int
        // would be read as a string resource id.
        holder.score.setText("" + percent);
        return convertView;
    }
    
}
