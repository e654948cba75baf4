/*
 * Lets the user pick any scale through three spinners for type, root note and octave range, then
 * hands the pick to a ScaleAllListener. onCreateView builds the adapters and wires the buttons to
 * small handler classes that read the package-private listener and spinner fields. onResume then
 * calls updateLabels, which translates the labels and preselects the spinners from the user's
 * running session, or else from the current set's exercise. The lite edition also shows an upgrade
 * button that goes to onBuy.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

import uk.co.galvalia.scalehelpercore.AppEdition;
import uk.co.galvalia.scalehelpercore.LayoutRes;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.activities.TabActivity;
import uk.co.galvalia.scalehelpercore.adapters.OctaveAdapter;
import uk.co.galvalia.scalehelpercore.adapters.TickSpinnerAdapter;
import uk.co.galvalia.scalehelpercore.adapters.UpgradeTickAdapter;
import uk.co.galvalia.scalehelpercore.model.NoteName;
import uk.co.galvalia.scalehelpercore.model.OctaveSpan;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Scale;
import uk.co.galvalia.scalehelpercore.model.ScaleType;
import uk.co.galvalia.scalehelpercore.model.Translations;
import uk.co.galvalia.scalehelpercore.model.User;

public class ScaleAllFragment extends BaseFragment {

    private View                    rootView;

    private UpgradeTickAdapter      typeAdapter;
    private TickSpinnerAdapter      rootAdapter;
    private OctaveAdapter           rangeAdapter;

    /**
     * Null until supplied by the constructor or by onCreateView; the back, buy and use handlers
     * call it directly.
     */
    ScaleAllListener                listener;

    private Button                  backButton;
    private Button                  useButton;
    private Button                  buyButton;

    /**
     * Package-private so ScaleAllUseClickListener can read their selected items when it builds the
     * chosen Scale.
     */
    Spinner                         typeSpinner;
    Spinner                         rootSpinner;
    Spinner                         rangeSpinner;

    public ScaleAllFragment(ScaleAllListener listener) {
        this.listener = listener;
    }

    /**
     * Leaves listener null; onCreateView then takes it from a TabActivity host, if there is one.
     */
    public ScaleAllFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup parent, Bundle savedInstanceState) {

        rootView = layoutinflater.inflate(LayoutRes.scaleall, parent, false);
        // A listener passed to the constructor wins; the activity's scaleAllListener is used only
        // when none was given.
        if ((listener == null) && (getActivity() instanceof TabActivity)) {
            listener = ((TabActivity)getActivity()).scaleAllListener;
        }
        
        Prefs p = Prefs.get();
        User user = p.getUser();

        this.backButton =  (Button)     rootView.findViewById(ViewIds.scaleall_back);
        this.useButton =   (Button)     rootView.findViewById(ViewIds.scaleall_use);

        this.typeSpinner =      (Spinner)       rootView.findViewById(ViewIds.scaleall_spin1);
        this.rootSpinner =      (Spinner)       rootView.findViewById(ViewIds.scaleall_spin2);
        this.rangeSpinner =     (Spinner)       rootView.findViewById(ViewIds.scaleall_spin3);
        this.buyButton =        (Button)        rootView.findViewById(ViewIds.scaleall_buy);

        // Types come from ScaleType.availableScales for this user, and the range choices depend on
        // the user's half-octave setting.
        this.typeAdapter = new UpgradeTickAdapter(getActivity(), ScaleType.availableScales(user));
        typeSpinner.setAdapter(typeAdapter);
        this.rootAdapter = new TickSpinnerAdapter(getActivity(), Arrays.asList(NoteName.notesForType(null)));
        rootSpinner.setAdapter(rootAdapter);
        this.rangeAdapter = new OctaveAdapter(getActivity(), OctaveSpan.valuesFor(user.isHalfOctaves(), null));
        rangeSpinner.setAdapter(rangeAdapter);

        buyButton.setOnClickListener(new BuyClickListener(this));
        backButton.setOnClickListener(new ScaleAllBackClickListener(this));
        useButton.setOnClickListener(new ScaleAllUseClickListener(this));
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
     * Needs onCreateView to have run first, since it uses rootView, the buttons and the adapters
     * set there.
     */
    public void updateLabels()
    {
        Prefs p = Prefs.get();
        Translations t = p.getStrings();

        TextView tv = (TextView)rootView.findViewById(ViewIds.scaleall_banner);
        // The syllabus name is appended straight after the translated label, with no separator
        // added here.
        tv.setText(t.translate("Selections")+p.getUser().getSyllabusName());

        ((Button)rootView.findViewById(ViewIds.scaleall_back)).setText(t.translate("Cancel"));

        useButton.setText(t.translate("Select"));

        if (AppEdition.isLite()){
            buyButton.setText(t.translate("Upgrade"));
            buyButton.setTextColor(Color.BLUE);
            buyButton.setVisibility(View.VISIBLE);
        }
        else {
            // GONE rather than INVISIBLE, so the hidden button takes no layout space.
            buyButton.setVisibility(View.GONE);
        }

        // without a running session, preselect the current set's scale
        Scale s = p.getUser().getSession();
        // A running session takes priority. With neither a session nor a current set, s stays null
        // and the spinners keep their existing selection.
        if (s == null){
            if (p.getCurrentSet() != null){
                s = p.getCurrentSet().getExercise();
            }
        }
        if (s != null){
            typeAdapter.setSelectedItem(typeSpinner, s.getType());
            rootAdapter.setSelectedItem(rootSpinner, s.getRoot());
            rangeAdapter.selectItem(rangeSpinner, s.getRange());
        }
    }

}
