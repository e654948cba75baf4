/*
 * When the done button is tapped, reports to ScaleKeyFragment's syllabusListener whether that
 * fragment shows the dominant 7th type and the edited syllabus holds dominant 7th exercises.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;
import android.view.View.OnClickListener;

import java.util.Map;

import uk.co.galvalia.scalehelpercore.model.OctaveSpan;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Scale;
import uk.co.galvalia.scalehelpercore.model.ScaleType;
import uk.co.galvalia.scalehelpercore.model.Syllabus;

class ScaleKeyDoneClickListener implements OnClickListener {
    private final ScaleKeyFragment owner;
    
    ScaleKeyDoneClickListener(ScaleKeyFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        Syllabus syllabus = Prefs.get().getEditedSyllabus();
        Map<OctaveSpan, Scale> scales = syllabus.getExercisesOfType(ScaleType.DOMINANT_7TH);
        // Both conditions must hold. With key DOMINANT_7TH and two stored spans the result is
        // true, and any other key gives false even if such exercises exist.
        owner.syllabusListener.onEnabledChanged((scales.size() > 0) && (owner.key == ScaleType.DOMINANT_7TH));
    }
}
