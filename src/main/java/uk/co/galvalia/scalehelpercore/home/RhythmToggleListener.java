/*
 * Click handler for the preferences screen's rhythm toggle; unlike the half-octaves listener, it
 * triggers a reload in Prefs after saving.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;
import android.widget.ToggleButton;

import uk.co.galvalia.scalehelpercore.DataSource;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.User;

/**
 * Saves the rhythm toggle into the long-tonic flag, then reloads the default set, which depends on
 * it.
 */
class RhythmToggleListener implements View.OnClickListener {
    final PreferencesFragment owner;

    RhythmToggleListener(PreferencesFragment preferencesFragment) {
        owner = preferencesFragment;
    }

    @Override
    public void onClick(View view) {
        // Clicks from views that are not a ToggleButton are ignored.
        if(view instanceof ToggleButton){
            ToggleButton toggle = (ToggleButton)view;
            Prefs prefs = Prefs.get();
            User user = prefs.getUser();
            user.setLongTonic(toggle.isChecked());
            DataSource.getInstance().saveUser(user);
            // Runs after the flag is set and saved, so the reload follows the value just stored.
            prefs.loadDefaultSet();
        }
    }
}
