/*
 * Keeps a reference to the list fragment and reads its callback only at click time, so a callback
 * assigned after construction is still used.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

/**
 * The make button calls onMake.
 */
class MakeSyllabusClickListener implements View.OnClickListener {
    final SyllabusListFragment owner;

    MakeSyllabusClickListener(SyllabusListFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {
        owner.callback.onMake();
    }
}
