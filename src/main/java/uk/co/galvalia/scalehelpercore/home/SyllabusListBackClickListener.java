package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

/**
 * The back button calls onDone, the same as hardware back.
 */
class SyllabusListBackClickListener implements View.OnClickListener {
    /**
     * The callback is read from the owner on every click and never cached here.
     */
    final SyllabusListFragment owner;

    SyllabusListBackClickListener(SyllabusListFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {
        // Throws NullPointerException if no callback was found.
        owner.callback.onDone();
    }
}
