/*
 * Forwards a tap on the high-score row to the owning ScoresFragment's listener. The scale it
 * passes is the one Prefs reports as current, not anything read from the tapped view.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;
import android.view.View.OnClickListener;

import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Scale;

class HighScoreClickListener implements OnClickListener {
    private final ScoresFragment owner;
    
    HighScoreClickListener(ScoresFragment owner) {
        this. owner = owner;
	}
	
    @Override
    public void onClick(View v) {
        Prefs prefs = Prefs.get();
        Scale key = prefs.getCurrentScale();
        
        // User wants to see this score
        owner.listener.onHighScoreSelected(key);
    }
}
