/*
 * Change-button handler for the syllabus summary; it reads the fragment's callback at click time
 * and calls onChange.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

class ViewChangeClickListener implements View.OnClickListener {
    final SyllabusViewFragment owner;

    ViewChangeClickListener(SyllabusViewFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {
        owner.callback.onChange();
    }
}
