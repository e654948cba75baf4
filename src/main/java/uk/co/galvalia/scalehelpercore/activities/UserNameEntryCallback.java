/*
 * Creates a user from the name entered at sign-in, provided it is non-empty, not already in the
 * user list and not the reserved name Anon; the new user is stored, saved and made current.
 * Whatever the outcome, the users list fragment is shown again.
 */
package uk.co.galvalia.scalehelpercore.activities;

import android.widget.Toast;

import uk.co.galvalia.scalehelpercore.DataSource;
import uk.co.galvalia.scalehelpercore.LayoutAnimRes;
import uk.co.galvalia.scalehelpercore.home.NameCallback;
import uk.co.galvalia.scalehelpercore.home.UsersFragment;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Translations;
import uk.co.galvalia.scalehelpercore.model.User;
import uk.co.galvalia.scalehelpercore.model.UserList;

/**
 * Callback used when user name is entered.
 */
class UserNameEntryCallback implements NameCallback {

    final SignInActivity activity;

    UserNameEntryCallback(final SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNameEntered(String name) {
        Prefs prefs = Prefs.get();
        final Translations strings = prefs.getStrings();
        UserList list = prefs.getUserList();
        // For example an empty name returns silently, while Anon or an existing name gets the
        // NameInUseLong toast before returning.
        if ((name.length() > 0) && (!list.hasUser(name)) && (!name.equals("Anon"))) {
            User user;
            // When exactly one user exists, the new user takes that user's instrument; otherwise
            // the default instrument is used.
            if (list.size() == 1) {
                user = new User(name, list.getUser(0).getInstrument(), prefs.getScales()
                        .getDefaultSyllabus());
            } else {
                user = new User(name, prefs.getInstrumentLoader().getDefaultInstrument(),
                        prefs.getScales().getDefaultSyllabus());
            }
            // Added to the list and saved before becoming the current user in Prefs.
            list.add(user);
            DataSource.getInstance().saveUser(user);
            prefs.setUser(user);
        } else if (name.length() > 0) {
            Toast.makeText(activity.activity, strings.translate("NameInUseLong"),
                    Toast.LENGTH_LONG).show();
        }
        // Reached on every path, so entry always returns to the users list.
        activity.showFragment(new UsersFragment(activity.usersCallbacks),
                LayoutAnimRes.slide_in_left, LayoutAnimRes.slide_out_right);
    }
}
