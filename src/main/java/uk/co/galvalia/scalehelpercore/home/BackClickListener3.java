package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

/**
 * The back button calls onDone, the same as hardware back.
 */
class BackClickListener3 implements View.OnClickListener {
    final SyllabusListFragment owner;

    BackClickListener3(SyllabusListFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {
        // Throws NullPointerException if no callback was found.
        owner.callback.onDone();
    }
}
