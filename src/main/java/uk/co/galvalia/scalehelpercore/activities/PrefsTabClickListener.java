/*
 * Click listener that switches the owning TabActivity to the preferences tab, passing false as
 * showTab's second argument.
 */
package uk.co.galvalia.scalehelpercore.activities;

import android.view.View;

/**
 * Listener for preferences tab click.
 */
class PrefsTabClickListener implements View.OnClickListener {

    final TabActivity activity;

    PrefsTabClickListener(final TabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showTab(TabPage.PREFS, false);
    }
}
