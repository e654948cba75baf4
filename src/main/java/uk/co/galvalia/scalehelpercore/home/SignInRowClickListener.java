package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

/**
 * Forwards a sign-in row click to the fragment's onChangeSignIn callback.
 */
class SignInRowClickListener implements View.OnClickListener {
    final PreferencesFragment fragment;

    @Override
    public void onClick(View view) {
        // The callback is read from the fragment at click time, so it must be set before a row can
        // be clicked.
        fragment.callback.onChangeSignIn();
    }

    SignInRowClickListener(PreferencesFragment preferencesfragment) {
        fragment = preferencesfragment;
    }
}
