/*
 * On a tap in the instruments list, assigns the scales' default syllabus to the tapped instrument
 * in the user's data, saves the user and redraws the list.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;
import android.widget.AdapterView;

import uk.co.galvalia.scalehelpercore.DataSource;
import uk.co.galvalia.scalehelpercore.model.Instrument;
import uk.co.galvalia.scalehelpercore.model.Prefs;

class InstrumentItemClickListener implements AdapterView.OnItemClickListener {
    final InstrumentsFragment owner;

    InstrumentItemClickListener(InstrumentsFragment instrumentsFragment) {
        owner = instrumentsFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        Prefs prefs = Prefs.get();
        // The index is looked up in the owner's adapter, so it must match the items that adapter
        // currently holds.
        Instrument instrument = owner.adapter.getInstrument(index);
        prefs.getUser().assignSyllabus(instrument, prefs.getScales().getDefaultSyllabus());
        DataSource.getInstance().saveUser(prefs.getUser());
        // Redraws the rows in place without reloading the adapter's items.
        owner.adapter.notifyDataSetChanged();
    }
}
