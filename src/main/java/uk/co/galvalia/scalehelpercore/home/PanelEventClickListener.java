package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

/**
 * Forwards a panel click to the fragment's onClear callback.
 */
class PanelEventClickListener implements View.OnClickListener {
    final PreferencesFragment fragment;

    @Override
    public void onClick(View view) {
        fragment.callback.onClear();
        return;
    }

    PanelEventClickListener(PreferencesFragment preferencesfragment) {
        fragment = preferencesfragment;
    }
}
