package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

/**
 * Calls the fragment's callback directly, so a click with no callback resolved throws
 * NullPointerException.
 */
class InstrumentsBackListener implements View.OnClickListener {
    final InstrumentsFragment owner;

    InstrumentsBackListener(InstrumentsFragment instrumentsFragment) {
        owner = instrumentsFragment;
    }

    @Override
    public void onClick(View view) {
        owner.callback.onBack();
    }
}
