package uk.co.galvalia.scalehelpercore.adapters;

import android.widget.TextView;

/**
 * Holds the title label of a syllabus row.
 */
class StarTickHolder {
    public TextView text;
}
