/*
 * Handles a tap on a row of BuyFragment's list by saving that row's syllabus for the user. If a
 * syllabus with the same title is already held, it only shows a notice.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import uk.co.galvalia.scalehelpercore.DataSource;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Syllabus;
import uk.co.galvalia.scalehelpercore.model.Translations;

class SaveScaleItemClickListener implements OnItemClickListener {
    private final BuyFragment listFragment;
    
    SaveScaleItemClickListener(BuyFragment listFragment) {
        this.listFragment = listFragment;
    }
    
	/**
	 * Saves the clicked syllabus unless its name is already in use.
	 */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Prefs prefs = Prefs.get();
        Translations strings = prefs.getStrings();

        Syllabus instrument = listFragment.adapter.getSyllabusAt(position); 
        // The duplicate check compares titles only, and a match shows the translated long toast
        // and changes nothing.
        if (prefs.getScales().hasSyllabus(instrument.getTitle()))
        {
            Toast.makeText(listFragment.getActivity(), strings.translate("NameInUseLong"), Toast.LENGTH_LONG).show();
        }
        else
        {
            // Make sure we record this in the database for the student.
            prefs.getScales().addSyllabus(instrument);
            DataSource.getInstance().saveSyllabus(instrument);
            
            // After the in-memory scale collection and DataSource, Prefs also records the syllabus
            // as an instrument. notifyDataSetChanged then redraws the list so it reflects the
            // saved item.
            prefs.addInstrument(instrument);
            
            // Refresh the view
            listFragment.adapter.notifyDataSetChanged();
        }
    }
}
