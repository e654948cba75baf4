/*
 * Screen for editing the two tempo targets of the syllabus being edited in Prefs. onCreateView
 * finds the inputs and wires the Done listener. refresh, run on each resume, writes the translated
 * labels and fills both inputs from the edited syllabus. The Done button stores values through
 * TempoDoneClickListener, while the back key calls onDone directly without storing what was typed.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import uk.co.galvalia.scalehelpercore.LayoutRes;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.activities.SyllabusActivity;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Syllabus;
import uk.co.galvalia.scalehelpercore.model.Translations;

public class TempoFragment extends BaseFragment {

    public TempoFragment() {
        super();
    }

    /**
     * Lets the host pass the callback directly.
     */
    public TempoFragment(TempoCallback callback) {
        super();
        this.callback = callback;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(LayoutRes.tempo, container, false);
        // A restored instance takes tempoCallbacks from SyllabusActivity; under other hosts the
        // callback stays null.
        if (callback == null && getActivity() instanceof SyllabusActivity) {
            SyllabusActivity activity = (SyllabusActivity) getActivity();
            callback = activity.tempoCallbacks;
        }
        scaleInput = (EditText) rootView.findViewById(ViewIds.tempo_scale);
        arpInput = (EditText) rootView.findViewById(ViewIds.tempo_arp);
        doneButton = (Button) rootView.findViewById(ViewIds.tempo_back);
        doneButton.setOnClickListener(new TempoDoneClickListener(this));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refilling on each resume replaces any typed but unsubmitted text with the syllabus
        // values.
        refresh();
    }

    @Override
    public boolean onBackPressed() {
        // Returns false when there is no callback, so the back press goes unhandled here.
        boolean handled = false;
        if (this.callback != null) {
            this.callback.onDone();
            handled = true;
        }
        return handled;
    }

    public void refresh() {
        Prefs prefs = Prefs.get();
        Translations strings = prefs.getStrings();
        Syllabus syllabus = prefs.getEditedSyllabus();
        doneButton.setText(strings.translate("Done"));
        TextView messageView = (TextView) rootView.findViewById(ViewIds.tempo_label_scale);
        messageView.setText(strings.translate("ScaleBPM"));
        messageView = (TextView) rootView.findViewById(ViewIds.tempo_label_arp);
        messageView.setText(strings.translate("ArpeggioBPM"));
        // Concatenating with an empty string turns the int into text; for example, 120 becomes
        // "120".
        scaleInput.setText("" + syllabus.getRequiredBpm());
        arpInput.setText("" + syllabus.getRequiredArpeggioBpm());
    }

    Button doneButton;
    /**
     * Package-visible so TempoDoneClickListener can read the typed text.
     */
    EditText scaleInput;
    EditText arpInput;

    private View rootView;
    TempoCallback callback;
}
