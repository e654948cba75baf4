/*
 * Reacts to the dominant-ending toggle in the syllabus editor. Turning it on opens a dialog whose
 * two answers, Dominant and Tonic, are handled by separate listeners that set the dom style on the
 * edited syllabus. Either toggle change then returns to the scale-type screen.
 */
package uk.co.galvalia.scalehelpercore.activities;

import uk.co.galvalia.scalehelpercore.LayoutAnimRes;
import uk.co.galvalia.scalehelpercore.home.BaseFragment;
import uk.co.galvalia.scalehelpercore.home.ScaleTypeFragment;
import uk.co.galvalia.scalehelpercore.home.ToggleCallback;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Translations;

class SyllabusDomEndListener implements ToggleCallback {

    SyllabusActivity activity;

    SyllabusDomEndListener(SyllabusActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        Translations strings = Prefs.get().getStrings();
        // Turning the option off opens no dialog, and no syllabus setting is changed here.
        if (enabled) {
            new android.app.AlertDialog.Builder(activity.activity)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(strings.translate("DomEndMEssage"))
                    .setPositiveButton(strings.translate("Dominant"), new DominantChoiceListener(this))
                    .setNegativeButton(strings.translate("Tonic"), new TonicChoiceListener(this))
                    .show();
        }
        // AlertDialog.show returns at once, so this switch back to the scale-type screen happens
        // without waiting for an answer; the dialog's buttons update the syllabus later.
        BaseFragment listFragment = new ScaleTypeFragment(activity.scaleTypeCallbacks);
        activity.showFragment(listFragment, LayoutAnimRes.slide_in_left, LayoutAnimRes.slide_out_right);
    }
}
