package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

/**
 * Forwards a syllabus row click to the fragment's onSelectSyllabus callback. The view is not used.
 */
class SyllabusRowClickListener implements View.OnClickListener {
    final PreferencesFragment fragment;

    @Override
    public void onClick(View view) {

        // The callback is read on each click, so it must be set before the row is clickable.
        fragment.callback.onSelectSyllabus();
    }

    SyllabusRowClickListener(PreferencesFragment preferencesfragment) {
        fragment = preferencesfragment;
    }
}
