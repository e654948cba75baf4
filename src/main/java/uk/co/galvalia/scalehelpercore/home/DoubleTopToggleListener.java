package uk.co.galvalia.scalehelpercore.home;

import android.view.View;
import android.widget.ToggleButton;

import uk.co.galvalia.scalehelpercore.DataSource;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.User;

/**
 * Click handler for the double top note toggle on the preferences screen. It stores the toggle
 * state in the current user's verified flag.
 */
class DoubleTopToggleListener implements View.OnClickListener {
    final PreferencesFragment fragment;

    @Override
    public void onClick(View view) {

        // Clicks from any view that is not a ToggleButton are ignored.
        if (view instanceof ToggleButton) {
            // A ToggleButton flips its state before the click listener runs, so isChecked is the
            // new state.
            ToggleButton vb = (ToggleButton) view;
            Prefs prefs = Prefs.get();
            User user = prefs.getUser();

            // Save the user before reloading the default set, so the reload sees the new top-note
            // flag.
            user.setTopNoteTwice(vb.isChecked());
            // The user is saved through DataSource, so the stored copy matches before the reload
            // runs.
            DataSource.getInstance().saveUser(user);
            prefs.loadDefaultSet();
        }
    }

    DoubleTopToggleListener(PreferencesFragment preferencesfragment) {
        fragment = preferencesfragment;
    }
}
