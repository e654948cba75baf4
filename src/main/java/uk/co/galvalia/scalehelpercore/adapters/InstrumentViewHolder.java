/*
 * Caches the label TextView of an InstrumentListAdapter row, so a recycled row skips findViewById.
 */
package uk.co.galvalia.scalehelpercore.adapters;

import android.widget.TextView;

class InstrumentViewHolder {
    public TextView label;
}
