/*
 * Fragment that lists every syllabus in a StarTickAdapter, with back and make buttons.
 * onCreateView builds the views and wires three listeners, which reach back through the
 * package-visible adapter and callback fields. onResume sets translated labels and reloads the
 * entries from Prefs every time the screen returns. Back, whether from the button or from
 * onBackPressed, reports onDone to the callback.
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
import uk.co.galvalia.scalehelpercore.activities.SyllabusActivity;
import uk.co.galvalia.scalehelpercore.adapters.StarTickAdapter;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Translations;

public class SyllabusListFragment extends BaseFragment {

    public SyllabusListFragment() {
        super();
    }

    /**
     * Used when the host passes callbacks directly; the no-argument constructor leaves callback
     * null until onCreateView looks it up.
     */
    public SyllabusListFragment(SyllabusCallbacks callback) {
        super();
        this.callback = callback;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(LayoutRes.syllabi, container, false);
        // An instance built through the no-argument constructor gets syllabusListCallbacks from a
        // SyllabusActivity host; under any other host callback stays null.
        if (callback == null && getActivity() instanceof SyllabusActivity) {
            SyllabusActivity activity = (SyllabusActivity) getActivity();
            callback = activity.syllabusListCallbacks;
        }
        Prefs prefs = Prefs.get();
        backButton = (Button) rootView.findViewById(ViewIds.syllabi_back);
        makeButton = (Button) rootView.findViewById(ViewIds.syllabi_make);
        // syllabi tab
        syllabusList = (ListView) rootView.findViewById(ViewIds.syllabi_list);
        // The adapter starts with the entries present at creation, and onResume replaces them, so
        // changes made on other screens appear when the user returns.
        adapter = new StarTickAdapter(this.getActivity(), prefs.getScales().getEntries());
        syllabusList.setAdapter(adapter);
        syllabusList.setOnItemClickListener(new SyllabusItemClickListener(this));
        // Bottom buttons
        makeButton.setOnClickListener(new MakeSyllabusClickListener(this));
        backButton.setOnClickListener(new SyllabusListBackClickListener(this));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Prefs prefs = Prefs.get();
        Translations strings = prefs.getStrings();
        TextView messageView = (TextView) rootView.findViewById(ViewIds.syllabi_banner);
        messageView.setText(strings.translate("SyllabusSelection"));
        TextView scalesHeading = (TextView) rootView.findViewById(ViewIds.syllabi_label_list);
        scalesHeading.setText(strings.translate("AvailableSelection"));
        backButton.setText(strings.translate("Done"));
        makeButton.setText(strings.translate("MakeSyllabusChoice2"));
        adapter.setItems(prefs.getScales().getEntries());
    }

    @Override
    public boolean onBackPressed() {
        // Returns false when there is no callback, leaving the back press unhandled by this
        // fragment.
        boolean handled = false;
        if (this.callback != null) {
            this.callback.onDone();
            handled = true;
        }
        return handled;
    }

    private View rootView;
    private Button backButton;
    private Button makeButton;
    private ListView syllabusList;

    /**
     * Package-visible so the item click and delete confirmation listeners can reach it and call
     * notifyDataSetChanged.
     */
    StarTickAdapter adapter;
    SyllabusCallbacks callback;
 }
