/*
 * Edits which root notes of one scale type belong to the syllabus being edited in Prefs.
 * onCreateView inflates one row per note of the type and keeps it in rowViews keyed by note. Each
 * row's text gets a shared pick handler tagged with the note, and its toggle gets a
 * ToggleCheckClickListener. On each resume updateLabels sets the title and calls refreshRows,
 * which shows notes already in the syllabus in black with their range and a toggle carrying that
 * Scale, and greys every other note. Back reports to the syllabus listener, and pausing dismisses
 * any open key picker dialog.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.EnumMap;
import java.util.Map;

import uk.co.galvalia.scalehelpercore.LayoutRes;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.activities.SyllabusActivity;
import uk.co.galvalia.scalehelpercore.ui.KeyPickerDialog;
import uk.co.galvalia.scalehelpercore.ui.KeySelectionListener;
import uk.co.galvalia.scalehelpercore.model.NoteName;
import uk.co.galvalia.scalehelpercore.model.OctaveSpan;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Scale;
import uk.co.galvalia.scalehelpercore.model.ScaleType;
import uk.co.galvalia.scalehelpercore.model.Syllabus;
import uk.co.galvalia.scalehelpercore.model.Translations;

public class ScaleKeyFragment extends BaseFragment {

       
    private View                            rootView;

    private Button                          doneButton;

    private LinearLayout                    rowList;

    /**
     * Null from the no-argument constructor until onCreateView takes it from a SyllabusActivity
     * host; onBackPressed reports only when it is set.
     */
    ToggleCallback                          syllabusListener = null;
    /**
     * Not assigned in this class; onPause dismisses it when it is set.
     */
    KeyPickerDialog                         dialog = null;

    /**
     * Row views keyed by NoteName, filled once in onCreateView and read back by refreshRows, so
     * both must walk the same notesForType(key) list.
     */
    private Map rowViews = new EnumMap(NoteName.class);
    /**
     * One instance is shared by every row's text view, each of which carries its NoteName as the
     * view tag.
     */
    private View.OnClickListener rowClickListener = new ScaleKeyPickClickListener(this);
    KeySelectionListener                      toneListener = new ScaleKeyDialogListener(this);
    NoteName                                  root;
    OctaveSpan                                range;

    ScaleType                               key;

    public ScaleKeyFragment(ToggleCallback listener, ScaleType key) {

        syllabusListener = listener;
        this.key = key;

    }

    public ScaleKeyFragment() {

    }



    final void refreshRows()
    {
        Prefs p = Prefs.get();
        Translations t = p.getStrings();
        Syllabus syllabus = p.getEditedSyllabus();
        // Creates and stores an empty Syllabus when none is being edited, so later reads of the
        // edited syllabus find one.
        if (syllabus == null){
            syllabus = new Syllabus();
            p.setEditedSyllabus(syllabus);
        }

        Map exercises = syllabus.getExercisesOfType(key);

        // Each row is looked up in rowViews, so key must still be the one used when the rows were
        // inflated.
        for (NoteName noteName : NoteName.notesForType(key)){
            
            View row = (View) rowViews.get(noteName);

            TextView textView = (TextView)row.findViewById(ViewIds.scalerow_text);
            textView.setText(noteName.nameFor(key));
            
            TextView midView = (TextView)row.findViewById(ViewIds.scalerow_mid);

            ToggleButton b = (ToggleButton)row.findViewById(ViewIds.scalerow_tonic);

            // The exercises map goes from NoteName to Scale. A note with an exercise is shown in
            // black with its localized range, and its toggle carries that Scale as its tag.
            if (exercises.containsKey(noteName)) {
                textView.setTextColor(Color.BLACK);
                Scale existing = (Scale)exercises.get(noteName);
                midView.setText(existing.getRange().localName(t));
                midView.setVisibility(View.VISIBLE);
                b.setVisibility(View.VISIBLE);
                b.setTag(existing);
                // Checked for any nonzero octave shift: a shift of 0 leaves it off, and a shift of
                // 1 or -1 turns it on.
                b.setChecked(existing.getOctaveShift() != 0);

            }
            else{
                textView.setTextColor(Color.GRAY);
                // Clearing the tag stops a hidden toggle from still referring to a Scale that is
                // no longer in the syllabus.
                b.setTag(null);
                midView.setVisibility(View.GONE);
                b.setVisibility(View.GONE);

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup parent, Bundle savedInstanceState) {
        rootView = layoutinflater.inflate(LayoutRes.scalekey, parent, false);

        // With no constructor arguments, the listener comes from a SyllabusActivity host and the
        // key defaults to MAJOR; other hosts leave both unset.
        if ( (syllabusListener == null) && (getActivity() instanceof SyllabusActivity)) {
            syllabusListener = ((SyllabusActivity)getActivity()).scaleKeyCallbacks;
            this.key = ScaleType.MAJOR;
        }
        this.doneButton =(Button) rootView.findViewById(ViewIds.scalekey_done);
        this.rowList = (LinearLayout) rootView.findViewById(ViewIds.scalekey_list);

        doneButton.setOnClickListener(new ScaleKeyDoneClickListener(this));

        for (NoteName noteName : NoteName.notesForType(key)){

            // Inflated with rowList as parent for layout params but not attached; the row is added
            // explicitly below.
            View row = layoutinflater.inflate(LayoutRes.item_scalerow_focus, rowList, false);

            rowViews.put(noteName, row);
            TextView tv = (TextView)row.findViewById(ViewIds.scalerow_text);
            tv.setFocusable(true);
            tv.setClickable(true);
            tv.setOnClickListener(rowClickListener);
            tv.setTag(noteName);
            ToggleButton b = (ToggleButton)row.findViewById(ViewIds.scalerow_tonic);
            b.setOnClickListener(new ToggleCheckClickListener(this));
            rowList.addView(row);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateLabels();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (dialog != null){
            dialog.dismiss();
        }
    }

    /**
     * Returns false, leaving back to the caller, only when no syllabus listener is set.
     */
    @Override
    public boolean onBackPressed() {
        boolean ret = true;

        if (syllabusListener != null){
            Prefs p = Prefs.get();
            Syllabus instrument = p.getEditedSyllabus();
            Map sevenths = instrument.getExercisesOfType(ScaleType.DOMINANT_7TH);
            // True only when editing the dominant 7th type and it has at least one exercise. Key
            // DOMINANT_7TH with two sevenths gives true, and key MAJOR with any count gives false.
            boolean dominantSeventhComplete = ((sevenths.size() > 0) && (key == ScaleType.DOMINANT_7TH));
            syllabusListener.onEnabledChanged(dominantSeventhComplete);
        }
        else {
            ret = false;
        }
        return ret;
    }


    public void updateLabels()
    {
        Translations t = Prefs.get().getStrings();

        TextView tv = (TextView)rootView.findViewById(ViewIds.scalekey_banner);
        
        tv.setText(key.displayName(t));

        Button bv = (Button)rootView.findViewById(ViewIds.scalekey_done);
        bv.setText(t.translate("Done"));

        refreshRows();
    }
}
