/*
 * Lists the instruments from the instrument loader and routes back presses to a BackListener.
 * onCreateView inflates the layout, takes the callback from a SignInActivity host if none was
 * passed in, and wires the back button and list taps. refresh, called from onResume, translates
 * the banner, question and button texts and gives the adapter a fresh copy of the instruments. The
 * back button goes through onBackPressed, so both it and the back key reach the same callback.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import uk.co.galvalia.scalehelpercore.LayoutRes;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.activities.SignInActivity;
import uk.co.galvalia.scalehelpercore.adapters.InstrumentListAdapter;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Translations;

public class InstrumentsFragment extends BaseFragment{

    private View rootView;
    private Button backButton;
    private ListView instrumentList;
    /**
     * Read by InstrumentItemClickListener to map a tapped index to an instrument.
     */
    InstrumentListAdapter adapter;
    /**
     * Set by the constructor or in onCreateView; stays null when neither supplies one, and back is
     * then left unhandled.
     */
    BackListener callback;

    public InstrumentsFragment() { }

    /**
     * The listener lives only in this field, so a fragment recreated through the no-argument
     * constructor depends on the SignInActivity fallback instead.
     */
    public InstrumentsFragment(BackListener listener){
        callback = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.instruments, container, false);
        // The null check keeps a listener passed to the constructor from being replaced by the
        // activity's.
        if(callback == null && getActivity() instanceof SignInActivity){
            callback = ((SignInActivity)getActivity()).instrumentsCallbacks;
        }
        Prefs prefs = Prefs.get();

        backButton = (Button) rootView.findViewById(ViewIds.inst_back);
        backButton.setOnClickListener(new InstrumentsBackListener(this));

        instrumentList = (ListView) rootView.findViewById(ViewIds.inst_list);
        // The adapter starts with getInstruments() itself; refresh() later gives it a copy from
        // getInstrumentsCopy().
        adapter = new InstrumentListAdapter(getActivity(), prefs.getInstrumentLoader().getInstruments());
        instrumentList.setAdapter(adapter);
        instrumentList.setOnItemClickListener(new InstrumentItemClickListener(this));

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
        if (callback != null){
            callback.onBack();
            handled = true;
        }
        return handled;
    }

    /**
     * Looks up views under rootView and uses the adapter, so it must not run before onCreateView.
     */
    public void refresh(){
        Prefs prefs = Prefs.get();
        Translations strings = prefs.getStrings();

        TextView banner = (TextView) rootView.findViewById(ViewIds.inst_banner);
        banner.setText(strings.translate("Instruments"));
        TextView what = (TextView) rootView.findViewById(ViewIds.inst_what);
        what.setText(strings.translate("WhatInstrument"));

        // The back button is labelled with the SignIn text, not a back text.
        backButton.setText(strings.translate("SignIn"));

        adapter.setItems(prefs.getInstrumentLoader().getInstrumentsCopy());
    }
}
