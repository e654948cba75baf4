package uk.co.galvalia.scalehelpercore.home;

/**
 * Actions the preferences fragment reports to its host, one for each button.
 */
public interface SelectionCallbacks {
    void onClear();
    void onDone();
    void onNoSyllabus();
    void onSelect();
    void onUpgrade();
}
