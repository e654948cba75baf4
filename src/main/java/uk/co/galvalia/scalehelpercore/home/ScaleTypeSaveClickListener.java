/*
 * Relays a save-button tap from ScaleTypeFragment to its ScaleTypeListener's onSave and holds no
 * state.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;
import android.view.View.OnClickListener;

class ScaleTypeSaveClickListener implements OnClickListener {
    private final ScaleTypeFragment owner;
    
    ScaleTypeSaveClickListener(ScaleTypeFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        owner.listener.onSave();
    }
}
