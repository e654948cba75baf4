package uk.co.galvalia.scalehelpercore.home;

import uk.co.galvalia.scalehelpercore.ui.KeySelectionListener;
import uk.co.galvalia.scalehelpercore.model.OctaveSpan;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Scale;
import uk.co.galvalia.scalehelpercore.model.Syllabus;

/**
 * Adds or removes a syllabus exercise when the key picker dialog returns.
 */
class ScaleTypeDialogListener implements KeySelectionListener {
    private final ScaleKeyFragment owner;
    
    ScaleTypeDialogListener(ScaleKeyFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onKeySelected(OctaveSpan degree) {
        // This is stored before branching, so a null selection also clears the owner's degree.
        owner.degree = degree;
        
        Syllabus syllabus = Prefs.get().getEditedSyllabus();
        // A null degree means the exercise for this key and scale type is removed. Any other value
        // adds a new Scale.
        if (degree == null)
        {
            syllabus.removeExercise(owner.key, owner.scaleType);
            owner.refreshRows();
        }
        else {
            syllabus.addExercise(new Scale(owner.key, owner.scaleType, owner.degree));
            owner.refreshRows();
        }
    }
}
