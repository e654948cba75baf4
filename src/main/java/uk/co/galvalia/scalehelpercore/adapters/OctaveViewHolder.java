/*
 * Caches an octave row's label, from either the spinner or the drop-down layout.
 */
package uk.co.galvalia.scalehelpercore.adapters;

import android.widget.TextView;

class OctaveViewHolder {
    public TextView label;
}
