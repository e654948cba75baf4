/*
 * Dialog button handler that reaches the list fragment through the owning item click listener and
 * passes the chosen syllabus to the fragment's callback through onEdit.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.content.DialogInterface;

import uk.co.galvalia.scalehelpercore.model.Syllabus;

class EditSyllabusClickListener implements DialogInterface.OnClickListener {
    final SyllabusItemClickListener owner;
    final Syllabus syllabus;

    EditSyllabusClickListener(SyllabusItemClickListener owner, Syllabus syllabus) {
        this.owner = owner;
        this.syllabus = syllabus;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.callback.onEdit(syllabus);
    }
}
