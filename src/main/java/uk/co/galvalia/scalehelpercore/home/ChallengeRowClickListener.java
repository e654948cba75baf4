/*
 * Handles a tap on the challenge-list row of the preferences screen, checking the current user
 * from the shared Prefs first.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;
import android.widget.Toast;

import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Translations;

class ChallengeRowClickListener implements View.OnClickListener {
    final PreferencesFragment fragment;

    @Override
    public void onClick(View v) {

        Prefs prefs = Prefs.get();
        Translations t = prefs.getStrings();

        // A custom syllabus has no challenge list, so the user sees a long toast of two translated
        // messages split by a blank line instead of being sent on.
        if (prefs.getUser().getSyllabus().isCustom()) {
            Toast.makeText(fragment.getActivity(), t.translate("NoSyllabus") + "\n\n" + t.translate("NoChallengeList"), Toast.LENGTH_LONG).show();
        }else {
            fragment.callback.onChallengeList();
        }
    }

    ChallengeRowClickListener(PreferencesFragment preferencesfragment) {
        fragment = preferencesfragment;
    }
}
