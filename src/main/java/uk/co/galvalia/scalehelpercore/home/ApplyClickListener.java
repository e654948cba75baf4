/*
 * Click handler that calls the owning StyleFragment's callbacks.onAction only when
 * owner.confirmLeave() returns true; otherwise the click does nothing.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

class ApplyClickListener implements View.OnClickListener {
    final StyleFragment owner;

    ApplyClickListener(StyleFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {
        if (owner.confirmLeave()) {
            owner.callbacks.onAction();
        }
    }
}
