/*
 * Passes the ScaleType stored as a tapped row's tag to the owning ScaleTypeJnrFragment's
 * JnrListener.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;
import android.view.View.OnClickListener;

import uk.co.galvalia.scalehelpercore.model.ScaleType;

class JnrTickClickListener implements OnClickListener {
    private final ScaleTypeJnrFragment owner;
    
    JnrTickClickListener(ScaleTypeJnrFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        // Views without a tag are ignored, although every row that fragment builds is tagged.
        if (v.getTag() != null)
            owner.listener.onTypeSelected((ScaleType) v.getTag());
    }
}
