/*
 * Passes a back-button click on the fixed-type scale picker to its fragment listener's onBack,
 * which must already be set.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

class ScaleAllJnrBackClickListener implements View.OnClickListener {
    final ScaleAllJnrFragment fragment;

    @Override
    public void onClick(View v) {
        fragment.listener.onBack();
    }

    ScaleAllJnrBackClickListener(ScaleAllJnrFragment scaleAllJnrFragment) {
        fragment = scaleAllJnrFragment;
    }
}
