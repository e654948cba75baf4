/*
 * Relays a back-button tap from ScaleTypeJnrFragment to its JnrListener's onBack and keeps no
 * state of its own.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;
import android.view.View.OnClickListener;

class JnrBackClickListener implements OnClickListener {
    private final ScaleTypeJnrFragment owner;
    
    JnrBackClickListener(ScaleTypeJnrFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        owner.listener.onBack();
    }
}
