/*
 * Handles actions from the user list during sign-in: going back to the sign-in screen and
 * announcing the current instrument, deleting a user from memory and storage, and opening name
 * entry for a new user.
 */
package uk.co.galvalia.scalehelpercore.activities;

import android.widget.Toast;

import uk.co.galvalia.scalehelpercore.DataSource;
import uk.co.galvalia.scalehelpercore.LayoutAnimRes;
import uk.co.galvalia.scalehelpercore.home.NameFragment;
import uk.co.galvalia.scalehelpercore.home.SignInFragment;
import uk.co.galvalia.scalehelpercore.home.UsersActionCallback;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Translations;
import uk.co.galvalia.scalehelpercore.model.User;
import uk.co.galvalia.scalehelpercore.model.UserList;

/**
 * Callbacks from the user list fragment.
 */
class SignInUsersListener implements UsersActionCallback {

    final SignInActivity activity;

    SignInUsersListener(final SignInActivity activity) {
        this.activity = activity;
    }

    /**
     * After returning to sign-in, the user's instrument is announced unless it is
     * "NoInstrument".
     */
    @Override
    public void onBack() {
        activity.showFragment(new SignInFragment(activity.signInCallbacks),
                LayoutAnimRes.slide_in_left, LayoutAnimRes.slide_out_right);
        // The check uses the instrument's internal name, while the toast shows the localized one.
        if (!Prefs.get().getUser().getInstrument().getName().equals("NoInstrument")) {
            final Translations strings = Prefs.get().getStrings();
            String msg = strings.translate("Instrument") + " "
                    + Prefs.get().getUser().getLocalizedInstrumentName(strings);
            Toast.makeText(activity.activity, msg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDelete(User currentUser) {
        Prefs prefs = Prefs.get();
        UserList list = prefs.getUserList();
        // If the deleted user is current, Prefs switches to the list's active user first; this
        // happens before the user is removed from the list and then from storage.
        if (prefs.isCurrentUser(currentUser)) {
            prefs.setUser(list.getActiveUser());
        }
        list.remove(currentUser);
        DataSource.getInstance().deleteUser(currentUser);
    }

    @Override
    public void onNew() {
        // Opens name entry with the EnterUserName key and a null third argument, sliding in from
        // the right as forward navigation.
        activity.showFragment(new NameFragment(activity.fragmentCallbacks, "EnterUserName", null),
                LayoutAnimRes.slide_in_right, LayoutAnimRes.slide_out_left);
    }
}
