/*
 * Click listener that switches the owning TabActivity to the scores tab, passing false as
 * showTab's second argument.
 */
package uk.co.galvalia.scalehelpercore.activities;

import android.view.View;

/**
 * Listener for scores tab.
 */
class ScoresTabClickListener implements View.OnClickListener {

    final TabActivity activity;

    ScoresTabClickListener(final TabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showTab(TabPage.SCORES, false);
    }
}
