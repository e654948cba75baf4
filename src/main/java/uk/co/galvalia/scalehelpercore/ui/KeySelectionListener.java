/*
 * Receives the chosen OctaveSpan, or null when the picker is cancelled.
 */
package uk.co.galvalia.scalehelpercore.ui;

import uk.co.galvalia.scalehelpercore.model.OctaveSpan;

public interface KeySelectionListener {
    public void onKeySelected(OctaveSpan span);
}
