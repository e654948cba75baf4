/*
 * Opens a KeyPickerDialog for a tapped note row of ScaleKeyFragment. The dialog is built with the
 * fragment's toneListener and current key.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;
import android.view.View.OnClickListener;

import uk.co.galvalia.scalehelpercore.ui.KeyPickerDialog;
import uk.co.galvalia.scalehelpercore.model.NoteName;

class ScaleKeyPickClickListener implements OnClickListener {
    private final ScaleKeyFragment owner;
    
    ScaleKeyPickClickListener(ScaleKeyFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        // The row's NoteName is stored as the fragment's root before the dialog opens, so the
        // handler of the choice sees the tapped note.
        owner.root = (NoteName) v.getTag();
        owner.dialog = new KeyPickerDialog(owner.getActivity(), owner.toneListener, owner.key);
        owner.dialog.show();
    }
}
