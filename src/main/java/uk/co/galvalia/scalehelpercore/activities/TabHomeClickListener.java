/*
 * Switches TabActivity to the home tab on a click, passing false as showTab's second argument,
 * whereas TabFileListener and TabPrefsListener pass true.
 */
package uk.co.galvalia.scalehelpercore.activities;

import android.view.View;

class TabHomeClickListener implements android.view.View.OnClickListener {

    TabActivity activity;

    TabHomeClickListener(TabActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public void onClick(View v) {
        activity.showTab(TabPage.HOME, false);
    }

}
