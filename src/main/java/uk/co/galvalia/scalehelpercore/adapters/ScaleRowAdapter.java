/*
 * Shows scales as rows, each with a name, an optional date line and a progress bar whose drawable
 * depends on the percent. For each row, getView aggregates the results list for that scale through
 * PracticeStats.aggregate, and the date and bar come from that aggregate. updateItems swaps the
 * scales and results together. getCount reads this adapter's own list, so the superclass's
 * original list does not set the row count. Compact mode greys marked scales and hides the date
 * line.
 */
package uk.co.galvalia.scalehelpercore.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import uk.co.galvalia.scalehelpercore.LayoutRes;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.model.PracticeStats;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Scale;
import uk.co.galvalia.scalehelpercore.model.Translations;

public class ScaleRowAdapter extends ArrayAdapter {

    private Activity activity;
    private List items;
    private List results;
    /**
     * When true, rows drop the date line and centre the name, and marked scales turn grey.
     */
    private boolean compact;

    /**
     * The results argument holds the stats the rows aggregate over until updateItems replaces it.
     */
    public ScaleRowAdapter(Activity activity, List items, List results, boolean compact) {
        super(activity, LayoutRes.item_scalerow2, items);
        this.activity = activity;
        this.items = items;
        this.results = results;
        this.compact = compact;
    }
    
    public Scale getScaleAt(int position) {
        return (Scale) items.get(position);
    }

    /**
     * Replaces the row list and the stats list together, then redraws. The superclass keeps its
     * own list from construction, so the count is taken from this adapter's list.
     */
    public void updateItems(List scales, List stats) {
        items = scales;
        results = stats;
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
            convertView = inflater.inflate(LayoutRes.item_scalerow2, null);
            ScaleRowHolder holder = new ScaleRowHolder();
            holder.text = (TextView) convertView.findViewById(ViewIds.scalerow2_text);
            holder.lowText = (TextView) convertView.findViewById(ViewIds.scalerow2_lo);
            holder.progressBar = (ProgressBar) convertView.findViewById(ViewIds.scalerow2_bar);
            convertView.setTag(holder);
        }

        Prefs prefs = Prefs.get();
        Translations strings = prefs.getStrings();
        ScaleRowHolder holder = (ScaleRowHolder) convertView.getTag();
        // Position indexes this adapter's own items, which updateItems may have swapped; the list
        // view's row count comes from them too.
        Scale scale = (Scale) items.get(position);

        // Stats are recomputed from the whole results list on every bind, so the work grows with
        // that list for each visible row.
        PracticeStats stats = PracticeStats.aggregate(results, scale);

        holder.text.setText(scale.describe(strings));
        // Grey applies only in compact mode; a marked scale in full mode stays black.
        holder.text.setTextColor(compact && scale.isMarked() ? Color.GRAY : Color.BLACK);
        if (compact) {
            holder.text.setGravity(Gravity.CENTER_VERTICAL);
            holder.lowText.setVisibility(View.GONE);
        } else if (stats.getDate() != null) {
            // Top gravity leaves room for the date line beneath the name; without a date the name
            // is centred instead.
            holder.text.setGravity(Gravity.TOP);
            holder.lowText.setText(DateFormat.format("dd MMM yyyy", stats.getDate()));
            holder.lowText.setVisibility(View.VISIBLE);
        } else {
            holder.text.setGravity(Gravity.CENTER_VERTICAL);
            holder.lowText.setVisibility(View.GONE);
        }
        // Zeroing first means the final setProgress is always a change of value, even when the
        // recycled row last showed the same percent.
        holder.progressBar.setProgress(0);
        // the replacement drawable keeps the bounds of the previous one
        Rect bounds = holder.progressBar.getProgressDrawable().getBounds();
        // The drawable is picked per percent, so each row's bar style follows its own score.
        holder.progressBar.setProgressDrawable(PracticeStats.drawableForPercent(stats.getPercent(), activity));
        holder.progressBar.getProgressDrawable().setBounds(bounds);
        holder.progressBar.setProgress(stats.getPercent());
        return convertView;
    }
    
}
