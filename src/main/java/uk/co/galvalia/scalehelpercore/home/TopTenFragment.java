/*
 * Shows a list of scores for one scale: either its ranked results or its recent sessions, chosen
 * by the ranking flag given at construction. refresh, run on every resume, picks the list from the
 * current user, sets the banner, label and button texts, and feeds a ScoreListAdapter. The adapter
 * is created once and reused after that. Finally the list view's height is set from the row count.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import uk.co.galvalia.scalehelpercore.LayoutRes;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.activities.TabActivity;
import uk.co.galvalia.scalehelpercore.adapters.ScoreListAdapter;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Scale;
import uk.co.galvalia.scalehelpercore.model.Translations;

public class TopTenFragment extends BaseFragment {

    public TopTenFragment() {
        super();
    }

    /**
     * The no-argument constructor leaves item null and topTen false; onCreateView restores only
     * the callback.
     */
    public TopTenFragment(SelectionCallback callback, Scale selection, boolean ranking) {
        super();
        this.callback = callback;
        this.item = selection;
        this.topTen = ranking;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(LayoutRes.topten, container, false);
        // An instance without a callback takes selectionCallback from a TabActivity host; under
        // any other host it stays null.
        if (callback == null && getActivity() instanceof TabActivity) {
            TabActivity activity = (TabActivity) getActivity();
            callback = activity.selectionCallback;
        }
        backButton = (Button) rootView.findViewById(ViewIds.topten_back);
        backButton.setOnClickListener(new TopTenBackClickListener(this));
        listView = (ListView) rootView.findViewById(ViewIds.topten_list);
        listView.setOnItemClickListener(new ItemSelectListener(this));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }


    @Override
    public boolean onBackPressed() {
        boolean handled = false;
        if (this.callback != null) {
            this.callback.onBack();
            handled = true;
        }
        return handled;
    }

    public void refresh() {
        Prefs prefs = Prefs.get();
        Translations strings = prefs.getStrings();
        List results;
        // true lists results under the TopTen banner, and false lists sessions under the
        // MostRecent banner; both lists are requested for item.
        if (topTen) {
            results = prefs.getUser().listResults(item);
            TextView messageView = (TextView) rootView.findViewById(ViewIds.topten_banner);
            messageView.setText(strings.translate("TopTen"));
        }
        else {
            results = prefs.getUser().listSessions(item);
            TextView messageView = (TextView) rootView.findViewById(ViewIds.topten_banner);
            messageView.setText(strings.translate("MostRecent"));
        }
        TextView messageView = (TextView) rootView.findViewById(ViewIds.topten_label);
        messageView.setText(item.describeWithRange(strings));
        // The back button is looked up again as a TextView so its label can be set to Scores.
        messageView = (TextView) rootView.findViewById(ViewIds.topten_back);
        messageView.setText(strings.translate("Scores"));
        // The adapter is made only on the first refresh; later refreshes swap its items, so the
        // ListView keeps the same adapter.
        if (adapter == null) {
            adapter = new ScoreListAdapter(getActivity(), results);
            listView.setAdapter(adapter);
        }
        else {
            adapter.setItems(results);
        }
        // Calculate and set list view size
        int rowSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, this.getActivity().getResources().getDisplayMetrics());
        // The height covers every row plus 2 px. For example, 10 results at 104 px each give 1042
        // px, and an empty list gives 2 px.
        listView.getLayoutParams().height = rowSpace * results.size() + 2;
    }

    Button backButton;
    SelectionCallback callback;
    Scale item;
    /**
     * Set at construction: true for ranked results, false for recent sessions.
     */
    boolean topTen;
    ListView listView;
    /**
     * Null until the first refresh creates it.
     */
    ScoreListAdapter adapter = null;

    private View rootView;
}
