package uk.co.galvalia.scalehelpercore.home;

/**
 * Receives the text shown as the title and subtitle of the current screen.
 */
public interface StatusListener {

    public void showTitle(String title);

    public void showSubtitle(String subtitle);
}
