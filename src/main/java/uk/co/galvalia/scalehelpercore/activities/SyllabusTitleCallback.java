/*
 * Takes the title entered for the syllabus being edited and routes on it. An empty title goes back
 * to the scale type picker, and the reserved title None is refused with a toast. A title already
 * in the library asks whether to replace that syllabus. Any other title adds, saves and assigns
 * the new syllabus before showing the syllabus list.
 */
package uk.co.galvalia.scalehelpercore.activities;

import android.app.AlertDialog;
import android.widget.Toast;

import uk.co.galvalia.scalehelpercore.DataSource;
import uk.co.galvalia.scalehelpercore.LayoutAnimRes;
import uk.co.galvalia.scalehelpercore.home.NameCallback;
import uk.co.galvalia.scalehelpercore.home.ScaleTypeFragment;
import uk.co.galvalia.scalehelpercore.home.SyllabusListFragment;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Syllabus;
import uk.co.galvalia.scalehelpercore.model.SyllabusList;
import uk.co.galvalia.scalehelpercore.model.Translations;

/**
 * Callback to receive the title.
 */
class SyllabusTitleCallback implements NameCallback {

    final SyllabusActivity activity;

    SyllabusTitleCallback(final SyllabusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNameEntered(String title) {
        Prefs prefs = Prefs.get();
        Translations strings = prefs.getStrings();
        SyllabusList list = prefs.getScales();
        Syllabus s = prefs.getEditedSyllabus();
        // Set before validation, so the edited syllabus keeps even an empty or refused title.
        s.setTitle(title);
        if (title.length() == 0) {
            activity.showFragment(new ScaleTypeFragment(activity.scaleTypeCallbacks),
                    LayoutAnimRes.slide_in_left, LayoutAnimRes.slide_out_right);
        } else if (title.equals("None")) {
            Toast.makeText(activity.activity, strings.translate("TitleInUse"), Toast.LENGTH_LONG).show();
        } else if (list.hasSyllabus(title)) {
            new AlertDialog.Builder(activity.activity).setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(strings.translate("NameInUse"))
                    .setMessage(strings.translate("TitleInUse"))
                    .setPositiveButton(strings.translate("Replace"),
                            new TitleReplaceClickListener(this, list, title, s, prefs))
                    .setNegativeButton(strings.translate("Cancel"), null).show();
            // The picker is shown at once without waiting for the dialog; choosing Replace moves
            // on to the list from TitleReplaceClickListener, while Cancel leaves the picker in
            // place.
            activity.showFragment(new ScaleTypeFragment(activity.scaleTypeCallbacks),
                    LayoutAnimRes.slide_in_left, LayoutAnimRes.slide_out_right);
        } else {
            // The syllabus is added and saved before addInstrument runs, and the user is saved
            // only after it.
            list.addSyllabus(s);
            DataSource.getInstance().saveSyllabus(s);
            prefs.addInstrument(s);
            DataSource.getInstance().saveUser(prefs.getUser());
            activity.showFragment(new SyllabusListFragment(activity.syllabusListCallbacks),
                    LayoutAnimRes.slide_in_left, LayoutAnimRes.slide_out_right);
        }
    }
}
