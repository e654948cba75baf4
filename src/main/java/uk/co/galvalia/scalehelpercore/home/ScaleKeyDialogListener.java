package uk.co.galvalia.scalehelpercore.home;

import uk.co.galvalia.scalehelpercore.ui.KeySelectionListener;
import uk.co.galvalia.scalehelpercore.model.OctaveSpan;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Scale;
import uk.co.galvalia.scalehelpercore.model.Syllabus;

/**
 * Adds or removes a syllabus exercise when the key picker dialog returns.
 */
class ScaleKeyDialogListener implements KeySelectionListener {
    private final ScaleKeyFragment owner;
    
    ScaleKeyDialogListener(ScaleKeyFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onKeySelected(OctaveSpan range) {
        // This is stored before branching, so a null selection also clears the owner's range.
        owner.range = range;
        
        Syllabus syllabus = Prefs.get().getEditedSyllabus();
        // A null range means the exercise for this root and scale type is removed. Any other value
        // adds a new Scale.
        if (range == null)
        {
            // Removal is keyed by key and root only; the range plays no part.
            syllabus.removeExercise(owner.key, owner.root);
            owner.refreshRows();
        }
        else {
            // The new exercise uses the range just stored on the owner, together with its key and
            // root.
            syllabus.addExercise(new Scale(owner.key, owner.root, owner.range));
            // refreshRows follows the syllabus change in both branches.
            owner.refreshRows();
        }
    }
}
