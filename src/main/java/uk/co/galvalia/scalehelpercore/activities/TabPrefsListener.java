/*
 * Switches TabActivity to the preferences tab when the callback fires, passing true as showTab's
 * second argument.
 */
package uk.co.galvalia.scalehelpercore.activities;

import uk.co.galvalia.scalehelpercore.home.Callback;

class TabPrefsListener implements Callback {

    TabActivity activity;

    TabPrefsListener(TabActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public void onAction() {
        activity.showTab(TabPage.PREFS, true);
    }

}
