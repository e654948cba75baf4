/*
 * Holds the name, date-line and progress-bar views of one scale row.
 */
package uk.co.galvalia.scalehelpercore.adapters;

import android.widget.ProgressBar;
import android.widget.TextView;

class ScaleRowHolder {
    public TextView text;
    public TextView lowText;
    public ProgressBar progressBar;
}
