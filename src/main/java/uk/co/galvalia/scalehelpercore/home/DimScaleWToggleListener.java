/*
 * Counterpart of the S toggle listener. In the jazz edition it flips the user's dim-whole flag,
 * redraws and saves the user. In other editions it turns dom style off for the syllabus, saves it
 * and reloads the default set.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

import uk.co.galvalia.scalehelpercore.AppEdition;
import uk.co.galvalia.scalehelpercore.DataSource;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.ScaleType;
import uk.co.galvalia.scalehelpercore.model.Syllabus;
import uk.co.galvalia.scalehelpercore.model.User;

class DimScaleWToggleListener implements View.OnClickListener {
    final StyleFragment owner;

    DimScaleWToggleListener(StyleFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {
        Prefs player = Prefs.get();
        User user = player.getUser();
        if (AppEdition.isJazz()) {
            boolean current = user.isDimWhole();
            user.setDimWhole(!current);
            // Since current is the old value, Prefs are reset only when the flag turns off while
            // the active session includes DIM_SCALE_W.
            if (current && user.getSession() != null && user.getSession().hasType(ScaleType.DIM_SCALE_W)) {
                player.reset();
            }
            owner.refreshView();
            DataSource source = DataSource.getInstance();
            source.saveUser(user);
        }
        else {
            Syllabus syllabus = user.getSyllabus();
            // This branch only clears dom style; if it is already off, there is no refresh, no
            // save and no reload.
            if (syllabus.isDomStyle()) {
                syllabus.setDomStyle(false);
                owner.refreshView();
                DataSource.getInstance().saveSyllabus(syllabus);
                player.loadDefaultSet();
            }
        }
    }
}
