package uk.co.galvalia.scalehelpercore.home;

import uk.co.galvalia.scalehelpercore.model.ScaleType;

/**
 * Screen actions from ScaleTypeFragment, each delivered to the host.
 */
public interface ScaleTypeListener {
    
    /**
     * User has chosen scale type for us to make.
     */
    public void onTypeSelected(ScaleType scaleType);

    /**
     * User has tapped a row that has no scale type.
     */
    public void onAddNew();

    /**
     * User has pressed the cancel button.
     */
    public void onCancel();

    /**
     * User has indicated they want to save any changes they've made.
     */
    public void onSave();

    /**
     * User has indicated they want to change tempo requirements.
     */
    public void onTempoClicked();
}
