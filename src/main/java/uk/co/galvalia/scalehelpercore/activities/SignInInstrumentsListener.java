/*
 * Back handler for SignInActivity that returns to a fresh SignInFragment, sliding in from the left
 * and out to the right, the reverse of the forward transitions used elsewhere in sign-in.
 */
package uk.co.galvalia.scalehelpercore.activities;

import uk.co.galvalia.scalehelpercore.LayoutAnimRes;
import uk.co.galvalia.scalehelpercore.home.BackListener;
import uk.co.galvalia.scalehelpercore.home.SignInFragment;

/**
 * Back navigation.
 */
class SignInInstrumentsListener implements BackListener {

    final SignInActivity activity;

    SignInInstrumentsListener(final SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack() {
        activity.showFragment(new SignInFragment(activity.signInCallbacks),
                LayoutAnimRes.slide_in_left, LayoutAnimRes.slide_out_right);
    }
}
