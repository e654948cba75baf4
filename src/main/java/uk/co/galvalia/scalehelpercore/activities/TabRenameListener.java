/*
 * Completes a rename started by TabFileListener.renameFile. The entered name is compared with the
 * stored pendingName, and the sound is renamed through the shared SoundCache. The tab bar hidden
 * for the prompt is then shown again before returning to the file list.
 */
package uk.co.galvalia.scalehelpercore.activities;

import android.view.View;

import uk.co.galvalia.scalehelpercore.LayoutAnimRes;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.home.BaseFragment;
import uk.co.galvalia.scalehelpercore.home.FilesFragment;
import uk.co.galvalia.scalehelpercore.home.NameCallback;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.SoundCache;
import uk.co.galvalia.scalehelpercore.model.Translations;

class TabRenameListener implements NameCallback {

    TabActivity activity;

    TabRenameListener(TabActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public void onNameEntered(String fileName) {
        // Empty names and unchanged names are skipped without touching the sound files.
        if (!activity.pendingName.equals(fileName) && fileName.length() > 0) {
            Prefs prefs = Prefs.get();
            Translations strings = prefs.getStrings();
            SoundCache soundCache = prefs.getSoundCache();
            boolean success = soundCache.renameSound(activity.pendingName, fileName);
            // A false result from renameSound is reported to the user as the name already being in
            // use; the files screen is shown either way.
            if (!success) {
                android.widget.Toast.makeText(activity.context, strings.translate("NameInUse"), android.widget.Toast.LENGTH_LONG).show();
            }
        }
        // The bar is restored on every path, including skipped and failed renames, because
        // renameFile hid it before opening the prompt.
        activity.findViewById(ViewIds.tab_bar).setVisibility(View.VISIBLE);
        BaseFragment filesFragment = new FilesFragment(activity.fileListener);
        // The return uses the backward slide, the reverse of the one renameFile used to open the
        // prompt.
        activity.showFragment(filesFragment, LayoutAnimRes.slide_in_left, LayoutAnimRes.slide_out_right);
    }
}
