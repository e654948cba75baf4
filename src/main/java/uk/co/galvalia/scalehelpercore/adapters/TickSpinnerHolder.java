package uk.co.galvalia.scalehelpercore.adapters;

import android.widget.TextView;

/**
 * Holds the single label of a note-name spinner row.
 */
class TickSpinnerHolder {
    public TextView text;
}
