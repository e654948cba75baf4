/*
 * Forwards a click on the scale picker's buy button to the fragment listener's onBuy, which must
 * already be set.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

class BuyClickListener implements View.OnClickListener {
    final ScaleAllFragment fragment;

    @Override
    public void onClick(View v) {

        fragment.listener.onBuy();
    }

    BuyClickListener(ScaleAllFragment scaleAllFragment) {
        fragment = scaleAllFragment;
    }
}
