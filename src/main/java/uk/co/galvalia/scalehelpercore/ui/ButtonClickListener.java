/*
 * Passes the clicked button's OctaveSpan tag, or null for the cancel button, to the dialog's
 * listener, then dismisses the dialog.
 */
package uk.co.galvalia.scalehelpercore.ui;

import android.view.View;

import uk.co.galvalia.scalehelpercore.model.OctaveSpan;

class ButtonClickListener implements View.OnClickListener {

    final KeyPickerDialog dialog;

    ButtonClickListener(KeyPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.listener.onKeySelected((OctaveSpan) view.getTag());
        dialog.dismiss();
    }
}
