/*
 * Done-button handler for the tempo screen. It parses both inputs as integers, and only when both
 * parse does it write them into the syllabus being edited in Prefs, hide the keyboard and report
 * onDone.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

import uk.co.galvalia.scalehelpercore.AppUtils;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Syllabus;

class TempoDoneClickListener implements View.OnClickListener {
    final TempoFragment owner;

    TempoDoneClickListener(TempoFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {
        // The syllabus is changed in memory only; this handler makes no save call.
        Syllabus syllabus = Prefs.get().getEditedSyllabus();
        String scaleText = owner.scaleInput.getText().toString();
        String arpText = owner.arpInput.getText().toString();
        // Both values are parsed before either is stored; an empty or non-numeric one keeps the
        // screen open with nothing stored.
        int scaleBpm, arpBpm;
        try {
            scaleBpm = Integer.parseInt(scaleText);
            arpBpm = Integer.parseInt(arpText);
        } catch (NumberFormatException e) {
            return;
        }
        // Any value parseInt accepts is stored as typed, including zero or a negative such as
        // "-40".
        syllabus.setRequiredBpm(scaleBpm);
        syllabus.setRequiredArpeggioBpm(arpBpm);
        AppUtils.hideKeyboard(owner.getActivity());
        owner.callback.onDone();
    }
}
