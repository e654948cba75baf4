/*
 * Shows one tappable row per default scale type and reports the choice to a JnrListener. That
 * listener comes from the constructor or else from a hosting TabActivity. onCreateView builds the
 * rows once and records each label in labelViews. onResume, which needs those views, then fills in
 * translated text and a banner ending with the user's syllabus name. The back button and the
 * system back key both call onBack.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.EnumMap;
import java.util.Map;

import uk.co.galvalia.scalehelpercore.LayoutRes;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.activities.TabActivity;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.ScaleType;
import uk.co.galvalia.scalehelpercore.model.Translations;

/**
 * Shows tick rows for selecting scale types
 */
public class ScaleTypeJnrFragment extends BaseFragment {
    private View root;
    private Button backButton;
    private LinearLayout tickList;
    /**
     * Lets onResume reach each type's label directly to set its text and colour.
     */
    private Map<ScaleType, TextView> labelViews = new EnumMap<ScaleType, TextView>(ScaleType.class);
    private OnClickListener tickClickListener = new JnrTickClickListener(this); 

    /**
     * Package-visible for the click listener classes, and null when no source supplies one.
     */
    JnrListener listener;

    public ScaleTypeJnrFragment() {
        super();
    }

    public ScaleTypeJnrFragment(JnrListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        root = inflater.inflate(LayoutRes.scaletypejnr, container, false);

        // A constructor-supplied listener takes priority. Otherwise the TabActivity's jnrListener
        // is used, and under any other activity it stays null.
        if ((this.listener == null) && (getActivity() instanceof TabActivity)) {
            this.listener = ((TabActivity) getActivity()).jnrListener;
        }

        backButton = (Button) root.findViewById(ViewIds.scaletypejnr_back);
        tickList = (LinearLayout) root.findViewById(ViewIds.scaletypejnr_list);

        backButton.setOnClickListener(new JnrBackClickListener(this));

        Drawable chevron = getActivity().getResources().getDrawable(android.R.drawable.ic_menu_more);

        // No tempo or upgrade row is added here, so every row carries a non-null ScaleType tag.
        for (ScaleType scaleType : ScaleType.defaultScales()) {
            View row = inflater.inflate(LayoutRes.item_tickrow_focus, tickList, false);
            TextView tv = (TextView) row.findViewById(ViewIds.tickrow_text);
            labelViews.put(scaleType, tv);
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, chevron, null);
            // JnrTickClickListener reads this tag to know which type was chosen.
            tv.setTag(scaleType);
            tv.setOnClickListener(tickClickListener);
            tv.setFocusable(true);
            tv.setClickable(true);
            tickList.addView(row);
        }

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        Prefs prefs = Prefs.get();
        Translations strings = prefs.getStrings();

        ((TextView) root.findViewById(ViewIds.scaletypejnr_banner)).setText(strings.translate("Selections") + prefs.getUser().getSyllabusName());
        backButton.setText(strings.translate("Cancel"));
        
        // Every row is shown black, because nothing here is greyed by syllabus contents.
        for (ScaleType scaleType : ScaleType.defaultScales()) {
            TextView tv = labelViews.get(scaleType);
            tv.setText(scaleType.displayName(strings));
            tv.setTextColor(Color.BLACK);
        }
    }
    
    @Override
    public boolean onBackPressed() {
        // The press is consumed only when a listener exists, and otherwise false reports it
        // unhandled.
        if (listener != null) {
            listener.onBack();
            return true;
        }
        else
            return false;
    }
}
