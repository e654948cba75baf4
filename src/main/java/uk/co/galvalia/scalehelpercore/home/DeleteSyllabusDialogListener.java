/*
 * Handles the Delete choice in the syllabus options dialog by opening a second dialog that asks
 * for confirmation. ConfirmDeleteListener performs the actual deletion and reads prefs, syllabus
 * and outer from this object.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.app.AlertDialog;
import android.content.DialogInterface;

import uk.co.galvalia.scalehelpercore.DrawableIds;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Syllabus;
import uk.co.galvalia.scalehelpercore.model.Translations;

class DeleteSyllabusDialogListener implements DialogInterface.OnClickListener {
    final SyllabusItemClickListener outer;
    final Translations strings;
    final Prefs prefs;
    final Syllabus syllabus;

    DeleteSyllabusDialogListener(SyllabusItemClickListener outer, Translations strings, Prefs prefs, Syllabus syllabus) {
        this.outer = outer;
        this.strings = strings;
        this.prefs = prefs;
        this.syllabus = syllabus;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancel is the positive button and has a null listener, so it only closes the dialog.
        // Delete is the negative button and carries the deletion listener.
        new AlertDialog.Builder(outer.owner.getActivity()).
                setIcon(DrawableIds.an_icon).
                setTitle(strings.translate("Delete")).
                setMessage(strings.translate("DeleteWarning")).
                setPositiveButton(strings.translate("Cancel"), null).
                setNegativeButton(strings.translate("Delete"), new ConfirmDeleteListener(this)).
                show();
    }
}
