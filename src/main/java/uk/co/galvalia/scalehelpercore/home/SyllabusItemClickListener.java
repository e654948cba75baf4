/*
 * Handles a tap on a syllabus row. A syllabus the current user does not use is selected: Prefs
 * records it, the user is saved and the list is redrawn. A syllabus already in use opens an
 * Edit/Delete/Cancel dialog, but only when its isCustom returns false; for a custom one in use,
 * the tap does nothing.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import uk.co.galvalia.scalehelpercore.DataSource;
import uk.co.galvalia.scalehelpercore.DrawableIds;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Syllabus;
import uk.co.galvalia.scalehelpercore.model.Translations;
import uk.co.galvalia.scalehelpercore.model.User;

class SyllabusItemClickListener implements AdapterView.OnItemClickListener {
    final SyllabusListFragment owner;

    SyllabusItemClickListener(SyllabusListFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Prefs prefs = Prefs.get();
        Translations strings = prefs.getStrings();
        User user = prefs.getUser();
        // position indexes the adapter's current items, which the fragment's onResume reloads from
        // Prefs.
        Syllabus syllabus = owner.adapter.getSyllabusAt(position);
        if (user.usesSyllabus(syllabus)) {
            if(!syllabus.isCustom()) {
                // Edit and Delete each get their own listener that holds this syllabus and this
                // listener. Cancel has no listener and only closes the dialog.
                new AlertDialog.Builder(owner.getActivity()).
                        setIcon(DrawableIds.an_icon).
                        setMessage(strings.translate("EditSyllabus")).
                        setPositiveButton(strings.translate("Edit"), new EditSyllabusClickListener(this, syllabus)).
                        setNeutralButton(strings.translate("Delete"), new DeleteSyllabusDialogListener(this, strings, prefs, syllabus)).
                        setNegativeButton(strings.translate("Cancel"), null).
                        show();
            }
        }
        else {
            // The selection goes through Prefs, then the user is saved and the list redrawn
            // to move the tick.
            prefs.addInstrument(syllabus);
            DataSource source = DataSource.getInstance();
            source.saveUser(user);
            owner.adapter.notifyDataSetChanged();
        }
    }

}
