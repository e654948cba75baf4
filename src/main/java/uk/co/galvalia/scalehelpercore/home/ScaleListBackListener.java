/*
 * Sends the scale list's back button to the listener's onBack, the same call the fragment's
 * onBackPressed makes when a listener exists.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

class ScaleListBackListener implements View.OnClickListener {
    final ScaleListFragment fragment;

    @Override
    public void onClick(View v)
    {
        fragment.listener.onBack();
    }

    ScaleListBackListener(ScaleListFragment scalelistfragment) {
        fragment = scalelistfragment;
    }
}
