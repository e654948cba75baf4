/*
 * Loads the app's sounds through the shared Prefs instance on an AsyncTask background thread, with
 * no result or progress, on behalf of TabActivity.
 */
package uk.co.galvalia.scalehelpercore.activities;

import android.os.AsyncTask;

import uk.co.galvalia.scalehelpercore.model.Prefs;

/**
 * Background task to load sounds.
 */

class TabLoadTask extends AsyncTask<Void, Void, Void> {

    final TabActivity activity;

    TabLoadTask(final TabActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        Prefs.get().loadSounds();
        return null;
    }
}
