/*
 * Shows the registry's scales in a StarTickAdapter list with a Done button, and hands back presses
 * to an Action. onCreateView inflates the layout, takes the Action from a SyllabusActivity host
 * when none was set, and wires the button and list listeners. onResume then calls refresh, which
 * needs the views built there, to retranslate the button and reload the scales.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import uk.co.galvalia.scalehelpercore.LayoutRes;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.activities.SyllabusActivity;
import uk.co.galvalia.scalehelpercore.adapters.StarTickAdapter;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Translations;

public class BuyFragment extends BaseFragment{

    private View rootView;
    private Button backButton;
    private ListView buyList;
    StarTickAdapter adapter;
    Action action;

    public BuyFragment() { super(); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.buy, container, false);
        // The null check keeps an Action set before the view was created; with no Action at all,
        // onBackPressed returns false.
        if(action == null && getActivity() instanceof SyllabusActivity){
            action = ((SyllabusActivity)getActivity()).detailCallbacks;
        }
        Prefs prefs = Prefs.get();

        backButton = (Button) rootView.findViewById(ViewIds.buy_back);
        backButton.setOnClickListener(new RefreshClickListener(this));

        buyList = (ListView) rootView.findViewById(ViewIds.buy_list);
        adapter = new StarTickAdapter(getActivity(), prefs.getRegistry().getScales(), true);
        buyList.setAdapter(adapter);
        buyList.setOnItemClickListener(new SaveScaleItemClickListener(this));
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
        // With no Action, back is reported as unhandled, leaving it to the caller.
        if (action != null){
            action.onAction();
            handled = true;
        }
        return handled;
    }

    /**
     * Reads the views and adapter set in onCreateView, so it must not run before that.
     */
    public void refresh(){
        Prefs prefs = Prefs.get();
        Translations strings = prefs.getStrings();

        backButton.setText(strings.translate("Done"));
        adapter.setItems(prefs.getRegistry().getScales());
    }
}
