package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

/**
 * Asks the buy fragment's refresher to reload.
 */
class RefreshClickListener implements View.OnClickListener {
    final BuyFragment fragment;

    @Override
    public void onClick(View view)
    {
        fragment.refresher.refresh();
        return;
    }

    RefreshClickListener(BuyFragment buyfragment) {
        fragment = buyfragment;
    }
}
