package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

/**
 * Opens the syllabus screen through onSecondary, unless recording or playback is in progress.
 */
class SyllabusClickListener2 implements View.OnClickListener
{
    final HomeFragment fragment;

    SyllabusClickListener2(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.isBusy()) {
            fragment.controller.onSecondary();
        }
    }
}
