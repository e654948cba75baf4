package uk.co.galvalia.scalehelpercore.home;

import uk.co.galvalia.scalehelpercore.model.ScaleType;

/**
 * Screen actions from ScaleTypeJnrFragment.
 */
public interface JnrListener {
    
    /**
     * User has chosen scale type for us to make.
     */
    public void onTypeSelected(ScaleType scaleType);

    /**
     * User has indicated they want to go back a screen..
     */
    public void onBack();
}
