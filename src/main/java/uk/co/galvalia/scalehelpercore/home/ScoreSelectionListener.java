package uk.co.galvalia.scalehelpercore.home;

import uk.co.galvalia.scalehelpercore.model.Scale;

/** 
 * Callback interface to inform the activity what the user
 * has decided to do.
 */
public interface ScoreSelectionListener {
    
    /**
     * User has selected the high score row.
     */
    public void onHighScoreSelected(Scale key);

    /**
     * User has selected the recent average row.
     */
    public void onMeanScoreSelected(Scale key);
}
