/*
 * Back-button handler for the syllabus summary; it reads the fragment's callback at click time and
 * calls onBack.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

class ViewBackClickListener implements View.OnClickListener {
    final SyllabusViewFragment owner;

    ViewBackClickListener(SyllabusViewFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {
        owner.callback.onBack();
    }
}
