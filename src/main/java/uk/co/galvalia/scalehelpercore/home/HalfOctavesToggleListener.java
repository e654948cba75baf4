/*
 * Copies the half-octaves toggle's checked state into the user and saves the user, without
 * refreshing the screen.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;
import android.widget.ToggleButton;

import uk.co.galvalia.scalehelpercore.DataSource;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.User;

class HalfOctavesToggleListener implements View.OnClickListener {
    final PreferencesFragment owner;

    HalfOctavesToggleListener(PreferencesFragment preferencesFragment) {
        owner = preferencesFragment;
    }

    @Override
    public void onClick(View view) {
        // Clicks from any view that is not a ToggleButton are ignored, since the toggle's checked
        // state is the value being saved.
        if(view instanceof ToggleButton){
            ToggleButton toggle = (ToggleButton)view;
            Prefs prefs = Prefs.get();
            User user = prefs.getUser();
            user.setHalfOctaves(toggle.isChecked());
            DataSource.getInstance().saveUser(user);
        }
    }
}
