package uk.co.galvalia.scalehelpercore.home;

import android.app.Activity;
import android.view.View;

import uk.co.galvalia.scalehelpercore.AppUtils;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Syllabus;

/**
 * Saves both tempos and closes the screen.
 */
class TempoDoneClickListener implements View.OnClickListener {
    final TempoFragment owner;

    TempoDoneClickListener(TempoFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {
        Syllabus syllabus = Prefs.get().getInstrument();
        String textToASet = owner.scaleInput.getText().toString();
        String textToBSet = owner.arpInput.getText().toString();
        // parseInt throws NumberFormatException on empty or non-numeric input, before either value
        // is stored.
        syllabus.setRequiredBpm(Integer.parseInt(textToASet));
        // If the arpeggio value fails to parse, the scale BPM has already been set.
        syllabus.setRequiredArpeggioBpm(Integer.parseInt(textToBSet));
        // The keyboard is hidden before leaving so it does not stay over the next screen.
        AppUtils.hideKeyboard((Activity) owner.getActivity());
        owner.callback.onDone();
    }
}
