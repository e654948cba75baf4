package uk.co.galvalia.scalehelpercore.home;

import android.content.DialogInterface;

import java.util.List;

import uk.co.galvalia.scalehelpercore.DataSource;
import uk.co.galvalia.scalehelpercore.model.SyllabusList;
import uk.co.galvalia.scalehelpercore.model.User;

/**
 * Deletes a syllabus after confirmation, first moving every user on it to the default syllabus.
 */
class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DeleteSyllabusDialogListener parent;

    ConfirmDeleteListener(DeleteSyllabusDialogListener parent) {
        this.parent = parent;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        SyllabusList list = parent.prefs.getScales();
        User currentUser = parent.prefs.getUser();
        List<User> users = parent.prefs.getUserList().getUsers();
        // Find users sharing this syllabus
        for (User user : users) {
            if (user.usesSyllabus(parent.syllabus)) {
                // Current user, replace with current default
                if (user.equals(currentUser)) {
                    parent.prefs.addInstrument(list.getDefaultSyllabus());
                }
                else {
                    user.setSyllabus(list.getDefaultSyllabus());
                }
                // Update database
                // Each affected user is saved before the syllabus row is deleted, so no stored
                // user points at a missing syllabus.
                DataSource.getInstance().saveUser(user);
            }
        }
        // Removed from the in-memory list as well as the database so the adapter drops it at once.
        list.removeSyllabus(parent.syllabus);
        DataSource.getInstance().deleteSyllabus(parent.syllabus);
        parent.outer.owner.adapter.notifyDataSetChanged();
    }
}
