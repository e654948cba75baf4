/*
 * Routes a tap on a ScaleTypeFragment row to its listener, choosing the callback from the row's
 * tag.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;
import android.view.View.OnClickListener;

import uk.co.galvalia.scalehelpercore.model.ScaleType;

class ScaleTypeTickClickListener implements OnClickListener {
    private final ScaleTypeFragment owner;
    
    ScaleTypeTickClickListener(ScaleTypeFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        // In that fragment, a null tag on this listener comes from the lite upgrade row and leads
        // to onAddNew. Any other tag is a ScaleType.
        if (v.getTag() == null)
            owner.listener.onAddNew();
        else
            owner.listener.onTypeSelected((ScaleType) v.getTag());
    }
}
