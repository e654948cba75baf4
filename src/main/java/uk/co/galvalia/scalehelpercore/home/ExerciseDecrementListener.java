/*
 * Lowers the user's challenge length by 5 on a click, refreshes the preferences screen, then saves
 * the user.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

import uk.co.galvalia.scalehelpercore.DataSource;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.User;

class ExerciseDecrementListener implements View.OnClickListener {
    final PreferencesFragment owner;

    ExerciseDecrementListener(PreferencesFragment preferencesFragment) {
        owner = preferencesFragment;
    }

    @Override
    public void onClick(View view) {
        User user = Prefs.get().getUser();
        int number = user.getChallengeLength();
        // Only values of 10 or more are lowered, so 10 goes to 5 and stops there, and 7 is left as
        // it is.
        if(number >= 10)
        {
            number -= 5;
            user.setChallengeLength(number);
            owner.refresh();
            DataSource.getInstance().saveUser(user);
        }
    }
}
