/*
 * Routes one preferences button by edition: the lite edition calls the callback's onUpgrade, and
 * any other edition calls onDone, so one button serves both cases.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

import uk.co.galvalia.scalehelpercore.AppEdition;

class ConditionalActionClickListener implements View.OnClickListener {
    final PreferencesFragment fragment;

    @Override
    public void onClick(View view) {

        if (AppEdition.isLite()){
            fragment.callback.onUpgrade();
        }
        else{
            fragment.callback.onDone();
        }
        return;
    }

    ConditionalActionClickListener(PreferencesFragment preferencesfragment) {
        fragment = preferencesfragment;
    }
}
