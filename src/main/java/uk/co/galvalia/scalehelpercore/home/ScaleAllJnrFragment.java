/*
 * Scale picker for one scale type fixed at construction: the user chooses only the root note and
 * octave range, and the type is shown as text. It follows the all-types picker. onCreateView
 * builds adapters from chosenKey and wires back and use handlers that read the package-private
 * fields. onResume calls updateLabels to translate the labels and preselect from the running
 * session or the current set. There is no buy button.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

import uk.co.galvalia.scalehelpercore.LayoutRes;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.activities.TabActivity;
import uk.co.galvalia.scalehelpercore.adapters.OctaveAdapter;
import uk.co.galvalia.scalehelpercore.adapters.TickSpinnerAdapter;
import uk.co.galvalia.scalehelpercore.model.NoteName;
import uk.co.galvalia.scalehelpercore.model.OctaveSpan;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Scale;
import uk.co.galvalia.scalehelpercore.model.ScaleType;
import uk.co.galvalia.scalehelpercore.model.Translations;
import uk.co.galvalia.scalehelpercore.model.User;

public class ScaleAllJnrFragment extends BaseFragment {

    private View                    rootView;

    private TickSpinnerAdapter      rootAdapter;
    private OctaveAdapter           rangeAdapter;

    /**
     * Null until set by the constructor or taken from a TabActivity host in onCreateView.
     */
    ScaleAllJnrListener             listener;

    private Button                  backButton;
    private Button                  useButton;

    Spinner                         rootSpinner;
    Spinner                         rangeSpinner;
    private TextView                bannerText;
    /**
     * Set only by the two-argument constructor. It decides the offered notes and ranges, titles
     * the screen, and becomes the type of the chosen Scale.
     */
    ScaleType                       chosenKey;

    public ScaleAllJnrFragment(ScaleAllJnrListener listener, ScaleType key) {
        this.listener = listener;
        this.chosenKey = key;
    }

    public ScaleAllJnrFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup parent, Bundle savedInstanceState) {

        rootView = layoutinflater.inflate(LayoutRes.scalealljnr, parent, false);
        // The activity's scaleAllJnrListener is used only when no listener came through the
        // constructor.
        if ((listener == null) && (getActivity() instanceof TabActivity)) {
            listener = ((TabActivity)getActivity()).scaleAllJnrListener;
        }
        
        Prefs p = Prefs.get();
        User user = p.getUser();

        this.backButton =  (Button)     rootView.findViewById(ViewIds.scalealljnr_back);
        this.useButton =   (Button)     rootView.findViewById(ViewIds.scalealljnr_use);
        // Cast to TextView; updateLabels writes chosenKey's translated name into it.
        this.bannerText =  (TextView)   rootView.findViewById(ViewIds.scalealljnr_spin1);

        this.rootSpinner =      (Spinner)       rootView.findViewById(ViewIds.scalealljnr_spin2);
        this.rangeSpinner =     (Spinner)       rootView.findViewById(ViewIds.scalealljnr_spin3);

        // Both lists are built from chosenKey, and the ranges also from the user's half-octave
        // setting.
        this.rootAdapter = new TickSpinnerAdapter(getActivity(), Arrays.asList(NoteName.notesForType(chosenKey)));
        rootSpinner.setAdapter(rootAdapter);

        this.rangeAdapter = new OctaveAdapter(getActivity(), OctaveSpan.valuesFor(user.isHalfOctaves(), chosenKey));
        rangeSpinner.setAdapter(rangeAdapter);

        backButton.setOnClickListener(new ScaleAllJnrBackClickListener(this));
        useButton.setOnClickListener(new ScaleAllJnrUseClickListener(this));
        return                          rootView;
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

    /**
     * Depends on onCreateView having set rootView, bannerText and the adapters.
     */
    public void updateLabels()
    {
        Prefs p = Prefs.get();
        Translations t = p.getStrings();

        TextView tv = (TextView)rootView.findViewById(ViewIds.scalealljnr_banner);
        tv.setText(t.translate("Selections")+p.getUser().getSyllabusName());

        ((Button)rootView.findViewById(ViewIds.scalealljnr_back)).setText(t.translate("Cancel"));

        useButton.setText(t.translate("Select"));

        // without a running session, preselect the current set's scale
        Scale s = p.getUser().getSession();
        if (s == null){
            if (p.getCurrentSet() != null){
                s = p.getCurrentSet().getExercise();
            }
        }
        // Set on every resume, before the preselection, from the key's translated display name.
        bannerText.setText(chosenKey.displayName(t));
        // Only root and range are preselected because the type is fixed; the session or set
        // scale's own type is ignored here.
        if (s != null){
            rootAdapter.setSelectedItem(rootSpinner, s.getRoot());
            rangeAdapter.selectItem(rangeSpinner, s.getRange());
        }
    }

}
