/*
 * Copies a ToggleButton's checked state onto the Scale stored in its tag as an octave shift.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ToggleButton;

import uk.co.galvalia.scalehelpercore.model.Scale;

class ToggleCheckClickListener implements OnClickListener {
    private final ScaleKeyFragment owner;
    
    ToggleCheckClickListener(ScaleKeyFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        // Only a ToggleButton tagged with a Scale is handled, and other views are ignored. Checked
        // writes shift 1 and unchecked writes 0, straight onto that Scale object.
        if ((v instanceof ToggleButton) && (v.getTag() instanceof Scale)) {
            Scale scale = (Scale) v.getTag();
            scale.setOctaveShift(((ToggleButton) v).isChecked() ? 1 : 0);
        }
    }
}
