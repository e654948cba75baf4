/*
 * Caches a tick row's text view so the adapter avoids repeated lookups.
 */
package uk.co.galvalia.scalehelpercore.adapters;

import android.widget.TextView;

class DeletableTickHolder {
    public TextView text;
}
