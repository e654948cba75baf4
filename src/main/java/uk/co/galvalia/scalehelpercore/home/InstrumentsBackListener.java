package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

/**
 * Goes back as the back key does: through the fragment's callback, or, with no callback resolved,
 * through the host activity.
 */
class InstrumentsBackListener implements View.OnClickListener {
    final InstrumentsFragment owner;

    InstrumentsBackListener(InstrumentsFragment instrumentsFragment) {
        owner = instrumentsFragment;
    }

    @Override
    public void onClick(View view) {
        if (! owner.onBackPressed()) owner.getActivity().onBackPressed();
    }
}
