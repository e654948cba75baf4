package uk.co.galvalia.scalehelpercore.adapters;

import android.widget.TextView;

/**
 * Caches the text view of a scale-type spinner row.
 */
class UpgradeTickHolder {
    public TextView text;
}
