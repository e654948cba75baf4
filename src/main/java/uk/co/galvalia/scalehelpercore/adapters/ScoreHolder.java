/*
 * Holds the date and score text views of one score row.
 */
package uk.co.galvalia.scalehelpercore.adapters;

import android.widget.TextView;

class ScoreHolder {
    public TextView text;
    public TextView score;
}
