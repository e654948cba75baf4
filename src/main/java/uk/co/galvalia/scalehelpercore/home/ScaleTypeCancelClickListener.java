/*
 * Relays a cancel-button tap from ScaleTypeFragment to its ScaleTypeListener's onCancel and holds
 * no state.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;
import android.view.View.OnClickListener;

class ScaleTypeCancelClickListener implements OnClickListener {
    private final ScaleTypeFragment owner;
    
    ScaleTypeCancelClickListener(ScaleTypeFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        owner.listener.onCancel();
    }
}
