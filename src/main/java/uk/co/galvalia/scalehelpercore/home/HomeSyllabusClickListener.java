package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

/**
 * Opens the syllabus screen through chooseSyllabus, unless recording or playback is in progress.
 */
class HomeSyllabusClickListener implements View.OnClickListener
{
    final HomeFragment fragment;

    HomeSyllabusClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A click while busy is dropped, not deferred.
        if (!fragment.isBusy()) {
            fragment.controller.chooseSyllabus();
        }
    }
}
