/*
 * Loads sounds through the shared Prefs on an AsyncTask background thread, off the UI thread; it
 * takes no inputs, reports no progress and returns no result.
 */
package uk.co.galvalia.scalehelpercore.activities;

import uk.co.galvalia.scalehelpercore.model.Prefs;

class SyllabusLoadTask extends android.os.AsyncTask<Void, Void, Void> {

    SyllabusActivity activity;

    SyllabusLoadTask(SyllabusActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Prefs prefs = Prefs.get();
        prefs.loadSounds();
        return null;
    }
}
