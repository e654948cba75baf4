/*
 * Builds the syllabus-editing screen from a tempo row, one row per default scale type and, in the
 * lite edition, an upgrade row. Each row forwards taps through a small click listener class to a
 * ScaleTypeListener. onCreateView inflates the rows once and keeps the type labels in labelViews.
 * onResume must come after it, since it writes translated text and colours into those stored views
 * and greys any types the edited syllabus in Prefs lacks. The cancel button calls onCancel, while
 * the system back key calls onSave.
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

import uk.co.galvalia.scalehelpercore.AppEdition;
import uk.co.galvalia.scalehelpercore.LayoutRes;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.activities.SyllabusActivity;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.ScaleType;
import uk.co.galvalia.scalehelpercore.model.Syllabus;
import uk.co.galvalia.scalehelpercore.model.Translations;

/**
 * Lists the scale types used to build a syllabus, plus a tempo requirements row.
 */
public class ScaleTypeFragment extends BaseFragment {

    private View root;
    private Button backButton;
    private Button saveButton;
    private LinearLayout tickList;
    private TextView tempoText;
    private TextView upgradeText;
    /**
     * Maps each default scale type to its row label, so onResume can restyle rows without
     * searching the view tree.
     */
    private Map<ScaleType, TextView> labelViews = new EnumMap<ScaleType, TextView>(ScaleType.class);
    /**
     * This one instance serves every type row and the upgrade row, and chooses onTypeSelected or
     * onAddNew from the row's tag.
     */
    private OnClickListener tickClickListener = new ScaleTypeTickClickListener(this); 

    /**
     * Package-visible so the click listener classes can call it. It stays null when neither the
     * constructor nor a SyllabusActivity supplies one.
     */
    ScaleTypeListener listener;

    public ScaleTypeFragment() {
        super();
    }

    public ScaleTypeFragment(ScaleTypeListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        root = inflater.inflate(LayoutRes.scaletype, container, false);

        // A listener passed to the constructor wins. Otherwise it is taken from a hosting
        // SyllabusActivity.
        if ((this.listener == null) && (getActivity() instanceof SyllabusActivity)) {
            this.listener = ((SyllabusActivity) getActivity()).scaleTypeCallbacks;
        }

        backButton = (Button) root.findViewById(ViewIds.scaletype_back);
        saveButton = (Button) root.findViewById(ViewIds.scaletype_save);
        tickList = (LinearLayout) root.findViewById(ViewIds.scaletype_list);

        backButton.setOnClickListener(new ScaleTypeCancelClickListener(this));
        saveButton.setOnClickListener(new ScaleTypeSaveClickListener(this));

        Drawable chevron = getActivity().getResources().getDrawable(android.R.drawable.ic_menu_more);

        // The tempo row is added first, so it sits above the type rows.
        View row_tempo = inflater.inflate(LayoutRes.item_tickrow_focus, tickList, false);
        tempoText = (TextView) row_tempo.findViewById(ViewIds.tickrow_text);
        tempoText.setCompoundDrawablesWithIntrinsicBounds(null, null, chevron, null);
        // Although its tag is null, this row uses TempoClickListener rather than the tick
        // listener, whose null-tag path would call onAddNew.
        tempoText.setTag(null);
        tempoText.setFocusable(true);
        tempoText.setClickable(true);
        tempoText.setOnClickListener(new TempoClickListener(this));
        tickList.addView(row_tempo);
        
        for (ScaleType scaleType : ScaleType.defaultScales()) {
            View row = inflater.inflate(LayoutRes.item_tickrow_focus, tickList, false);
            TextView tv = (TextView) row.findViewById(ViewIds.tickrow_text);
            labelViews.put(scaleType, tv);
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, chevron, null);
            // The tag carries the ScaleType that ScaleTypeTickClickListener hands to
            // onTypeSelected.
            tv.setTag(scaleType);
            tv.setOnClickListener(tickClickListener);
            tv.setFocusable(true);
            tv.setClickable(true);
            tickList.addView(row);
        }

        // The lite-only row has a null tag, so the tick listener answers a tap with onAddNew. It
        // has no chevron and is not in labelViews.
        if (AppEdition.isLite()) {
            View row = inflater.inflate(LayoutRes.item_tickrow_focus, tickList, false);
            TextView tv = (TextView) row.findViewById(ViewIds.tickrow_text);
            upgradeText = tv;
            tv.setTag(null);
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
        Syllabus instrument = prefs.getEditedSyllabus();
        // When nothing is being edited, a new empty Syllabus is created and stored in Prefs as the
        // edited syllabus.
        if (instrument == null) {
            instrument = new Syllabus();
            prefs.setEditedSyllabus(instrument);
        }
        
        ((TextView) root.findViewById(ViewIds.scaletype_banner)).setText(strings.translate("MakeSyllabus"));
        backButton.setText(strings.translate("Cancel"));
        saveButton.setText(strings.translate("Save"));

        tempoText.setText(strings.translate("TempoRequirements"));
        // Grey marks unset tempos. Required bpm 0 and arpeggio bpm 0 sum to 0 and give grey, while
        // 60 and 0 give black.
        tempoText.setTextColor((instrument.getRequiredBpm() + instrument.getRequiredArpeggioBpm()) == 0 ? Color.GRAY : Color.BLACK);
        
        for (ScaleType scaleType : ScaleType.defaultScales()) {
            TextView tv = labelViews.get(scaleType);
            tv.setText(scaleType.displayName(strings));
            
            // Types the syllabus lacks are only greyed, and the row stays clickable either way.
            if (instrument.lacksType(scaleType))
                tv.setTextColor(Color.GRAY);
            else
                tv.setTextColor(Color.BLACK);
        }

        // upgradeText is set only when onCreateView ran in the lite edition, so this check has to
        // match the one there.
        if (AppEdition.isLite()) {
            upgradeText.setText(strings.translate("Upgrade"));
            upgradeText.setTextColor(Color.BLUE);
        }
    }
    
    @Override
    public boolean onBackPressed() {
        // The back press is consumed only when a listener exists, and false reports it as not
        // handled.
        if (listener != null) {
            listener.onSave();
            return true;
        }
        else
            return false;
    }
}
