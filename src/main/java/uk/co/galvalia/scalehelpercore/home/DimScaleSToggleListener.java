/*
 * Click handler whose effect depends on the app edition. In the jazz edition it flips the user's
 * dim-semi flag, redraws and saves the user. In other editions it turns dom style on for the
 * user's syllabus, saves the syllabus and reloads the default set.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

import uk.co.galvalia.scalehelpercore.AppEdition;
import uk.co.galvalia.scalehelpercore.DataSource;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.ScaleType;
import uk.co.galvalia.scalehelpercore.model.Syllabus;
import uk.co.galvalia.scalehelpercore.model.User;

class DimScaleSToggleListener implements View.OnClickListener {
    final StyleFragment owner;

    DimScaleSToggleListener(StyleFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {
        Prefs player = Prefs.get();
        User user = player.getUser();
        if (AppEdition.isJazz()) {
            boolean current = user.isDimSemi();
            user.setDimSemi(!current);
            // current holds the old value, so the reset runs only when the flag has just been
            // turned off and the active session includes DIM_SCALE_S.
            if (current && user.getSession() != null && user.getSession().hasType(ScaleType.DIM_SCALE_S)) {
                player.reset();
            }
            owner.refreshView();
            DataSource source = DataSource.getInstance();
            source.saveUser(user);
        }
        else {
            Syllabus syllabus = user.getSyllabus();
            // This branch only sets dom style and never clears it; DimScaleWToggleListener clears
            // it, so the two buttons work as a pair. If the style is already set, nothing is
            // saved.
            if (!syllabus.isDomStyle()) {
                syllabus.setDomStyle(true);
                owner.refreshView();
                DataSource.getInstance().saveSyllabus(syllabus);
                player.loadDefaultSet();
            }
        }
    }
}
