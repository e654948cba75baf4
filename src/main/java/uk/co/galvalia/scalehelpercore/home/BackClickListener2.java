package uk.co.galvalia.scalehelpercore.home;

import android.view.View;

/**
 * Forwards cancel to the junior picker's listener.
 */
class BackClickListener2 implements View.OnClickListener {
    final ScaleAllJnrFragment fragment;

    @Override
    public void onClick(View v) {
        fragment.listener.onBack();
        return;
    }

    BackClickListener2(ScaleAllJnrFragment scalealllistener) {
        fragment = scalealllistener;
    }
}
