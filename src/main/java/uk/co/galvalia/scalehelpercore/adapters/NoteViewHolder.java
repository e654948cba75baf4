/*
 * Caches a note row's views, its name, sharp/flat text and bar, and duration bar, for NoteAdapter.
 */
package uk.co.galvalia.scalehelpercore.adapters;

import android.widget.ProgressBar;
import android.widget.TextView;

class NoteViewHolder {
    public TextView  noteText;
    public TextView  toneText;
    public ProgressBar  toneBar;
    public ProgressBar durationBar;
}
