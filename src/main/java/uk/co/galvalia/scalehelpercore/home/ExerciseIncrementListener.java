/*
 * Raises the user's challenge length by 5 on a click, refreshes the preferences screen, then saves
 * the user.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

import uk.co.galvalia.scalehelpercore.DataSource;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.User;

class ExerciseIncrementListener implements View.OnClickListener {
    final PreferencesFragment owner;

    ExerciseIncrementListener(PreferencesFragment preferencesFragment) {
        owner = preferencesFragment;
    }

    @Override
    public void onClick(View view) {
        User user = Prefs.get().getUser();
        int number = user.getChallengeLength();
        // Values up to 25 are raised, so 25 becomes 30 and 30 stays; no click takes the length
        // above 30.
        if(number <= 25)
        {
            number += 5;
            user.setChallengeLength(number);
            owner.refresh();
            DataSource.getInstance().saveUser(user);
        }
    }
}
