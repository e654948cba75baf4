/*
 * Keeps a reference to the buy fragment and calls its refresh on every click, whatever view was
 * clicked.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

/**
 * Asks the buy fragment to reload.
 */
class RefreshClickListener implements View.OnClickListener {
    final BuyFragment fragment;

    @Override
    public void onClick(View view)
    {
        fragment.refresh();
    }

    RefreshClickListener(BuyFragment buyfragment) {
        fragment = buyfragment;
    }
}
