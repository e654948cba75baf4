package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

/**
 * Forwards a panel click to the fragment's onSelect callback. The view itself is not used.
 */
class PanelActionListener implements View.OnClickListener {
    final PreferencesFragment fragment;

    @Override
    public void onClick(View view) {

        fragment.callback.onSelect();
        return;
    }

    PanelActionListener(PreferencesFragment preferencesfragment) {
        fragment = preferencesfragment;
    }
}
