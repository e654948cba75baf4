/*
 * Click listener that switches the owning TabActivity to the files tab, passing false as the
 * second argument of showTab.
 */
package uk.co.galvalia.scalehelpercore.activities;

import android.view.View;

/**
 * Listener for click on files tab.
 */
class FilesTabClickListener implements View.OnClickListener {

    final TabActivity activity;

    FilesTabClickListener(final TabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showTab(TabPage.FILES, false);
    }
}
