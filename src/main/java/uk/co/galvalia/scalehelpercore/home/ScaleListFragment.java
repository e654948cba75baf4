/*
 * Shows the exercises of the user's syllabus in a list, with the user's results, through a
 * ScaleRowAdapter. onCreateView builds the adapter and wires the back button and item taps, whose
 * handlers read the package-private challenge, adapter and listener fields. onResume calls
 * updateLabels, which sets the labels and reloads both lists into the adapter. In challenge mode
 * taps mark scales instead of choosing them, and the back button reads Done instead of Cancel.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.os.Bundle;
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
import uk.co.galvalia.scalehelpercore.adapters.ScaleRowAdapter;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Translations;
import uk.co.galvalia.scalehelpercore.model.User;

public class ScaleListFragment extends BaseFragment {

    /**
     * False unless the two-argument constructor sets it; ScaleItemClickListener reads it to choose
     * between marking and choosing.
     */
    boolean             challenge = false;
    private View        rootView;

    ScaleRowAdapter     adapter;
    ScaleListListener   listener;

    private Button      backButton;
    private ListView    listView;


    public ScaleListFragment(ScaleListListener listener, boolean challenge) {
        this.listener = listener;
        this.challenge = challenge;
    }

    public ScaleListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup parent, Bundle savedInstanceState)
    {
        rootView = layoutinflater.inflate(LayoutRes.scale, parent, false);
        // Taken from a TabActivity host only when the constructor supplied none.
        if ((listener == null) && (getActivity() instanceof TabActivity)) {
            listener = ((TabActivity)getActivity()).scaleListListener;
        }
        Prefs p = Prefs.get();
        List achievements = p.getUser().listAllResults();
        listView = (ListView) rootView.findViewById(ViewIds.scale_list);
        User user = p.getUser();
        List exercises = user.getSyllabus().listExercises(user);
        // The last argument passes challenge mode to the adapter as well.
        adapter = new ScaleRowAdapter(getActivity(), exercises, achievements, challenge);

        backButton = (Button) rootView.findViewById(ViewIds.scale_back);
        backButton.setOnClickListener( new ScaleListBackListener(this) );
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ScaleItemClickListener(this));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateLabels();
    }

    @Override
    public boolean onBackPressed() {
        if (listener != null){
            listener.onBack();
            return true;
        }
        return false;
    }

    public void updateLabels()
    {
        Prefs p = Prefs.get();
        Translations t = p.getStrings();

        TextView tv = (TextView)rootView.findViewById(ViewIds.scale_banner);
        tv.setText(challenge?t.translate("ChallengeList"):t.translate("Select"));


        Button bv = (Button)rootView.findViewById(ViewIds.scale_back);
        bv.setText(challenge ? t.translate("Done") : t.translate("Cancel"));

        // Both lists are fetched again on every update, so marks saved by item taps and new
        // results reach the rows.
        List achievements = p.getUser().listAllResults();

        User user = p.getUser();
        List exercises = user.getSyllabus().listExercises(user);
        adapter.updateItems(exercises, achievements);
    }


}
