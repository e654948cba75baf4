/*
 * Relays a tap on ScaleTypeFragment's tempo row to its ScaleTypeListener's onTempoClicked.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;
import android.view.View.OnClickListener;

class TempoClickListener implements OnClickListener {
    private final ScaleTypeFragment owner;
    
    TempoClickListener(ScaleTypeFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        owner.listener.onTempoClicked();
    }
}
