package uk.co.galvalia.scalehelpercore.activities;

/**
 * Loads sounds off the main thread; nothing is returned and no completion step runs.
 */
class SyllabusLoadTask extends android.os.AsyncTask<Void, Void, Void> {

    SyllabusActivity activity;

    SyllabusLoadTask(SyllabusActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        uk.co.galvalia.scalehelpercore.model.Prefs prefs = uk.co.galvalia.scalehelpercore.model.Prefs.get();
        prefs.loadSounds();
        return null;
    }
}
