package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

import uk.co.galvalia.scalehelpercore.AppEdition;
import uk.co.galvalia.scalehelpercore.DataSource;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.ScaleType;
import uk.co.galvalia.scalehelpercore.model.User;

/**
 * Click handler for one style toggle; the edition decides which user flag it flips.
 */
class MinorHToggleListener implements View.OnClickListener {
    final StyleFragment owner;

    MinorHToggleListener(StyleFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {
        Prefs prefs = Prefs.get();
        User user = prefs.getUser();
        if (AppEdition.isJazz()) {
            boolean current = user.isMinorH();
            user.setMinorH(!current);
            // Only turning the flag off can strand a running session of this style, so only then
            // are the Prefs reset.
            if (current && user.getSession() != null && user.getSession().hasType(ScaleType.MINOR_H)) {
                prefs.reset();
            }
        }
        else {
            boolean current = user.isMinorN();
            user.setMinorN(!current);
            if (current && user.getSession() != null && user.getSession().hasType(ScaleType.MINOR_N)) {
                // User has disabled currently playing scale style
                prefs.reset();
            }
        }
        // Refresh before saving so the view shows the new flag even if the save is slow.
        owner.refreshView();
        DataSource source = DataSource.getInstance();
        source.saveUser(user);
    }
}
