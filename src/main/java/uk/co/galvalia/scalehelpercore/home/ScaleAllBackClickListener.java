/*
 * Sends a back-button click on the scale picker to the fragment listener's onBack, the same call
 * onBackPressed makes.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

class ScaleAllBackClickListener implements View.OnClickListener {
    final ScaleAllFragment fragment;

    @Override
    public void onClick(View v) {
        fragment.listener.onBack();
    }

    ScaleAllBackClickListener(ScaleAllFragment scaleAllFragment) {
        fragment = scaleAllFragment;
    }
}
