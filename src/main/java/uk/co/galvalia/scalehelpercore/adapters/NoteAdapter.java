/*
 * Renders each Note as a row with its name, a duration bar and, for confidently detected notes, a
 * sharp/flat bar. On every getView it reads shared state from Prefs.get(): the current
 * ScaleScorer's exercise and stats, the user's instrument, and translations. Prefs must be
 * initialised before the list is shown. Rows are recycled through NoteViewHolder, so each call
 * resets colours and visibilities before filling them.
 */
package uk.co.galvalia.scalehelpercore.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import uk.co.galvalia.scalehelpercore.DrawableIds;
import uk.co.galvalia.scalehelpercore.LayoutRes;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.model.EventType;
import uk.co.galvalia.scalehelpercore.model.Instrument;
import uk.co.galvalia.scalehelpercore.model.Note;
import uk.co.galvalia.scalehelpercore.model.PracticeStats;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Scale;
import uk.co.galvalia.scalehelpercore.model.ScaleScorer;
import uk.co.galvalia.scalehelpercore.model.Translations;

/**
 * This adapter shows the notes of a played scale, with a duration bar
 * and, for off-pitch notes, a sharp/flat indication
 */
public class NoteAdapter extends ArrayAdapter {

	/**
	 * Kept apart from the superclass list; setItems replaces only this reference, which is why
	 * getCount reads it.
	 */
	private List items;
	private Activity activity;

	public NoteAdapter(Activity activity, List items) {
		super(activity, LayoutRes.item_note, items);
		this.activity = activity;
		this.items = items;
	}

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	// Returns a view for a list row
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(LayoutRes.item_note, null);

			NoteViewHolder viewHolder = new NoteViewHolder();
			viewHolder.noteText = (TextView)convertView.findViewById(ViewIds.note_text);
			viewHolder.toneText = (TextView)convertView.findViewById(ViewIds.note_text_tone);
			viewHolder.toneBar  = (ProgressBar)convertView.findViewById(ViewIds.note_bar_tone);
			viewHolder.durationBar  = (ProgressBar)convertView.findViewById(ViewIds.note_bar_duration);
			convertView.setTag(viewHolder);
		}

		Prefs prefs = Prefs.get();
		ScaleScorer scorer = prefs.getCurrentSet();
		Instrument instrument = prefs.getUser().getInstrument();
		Scale exercise = scorer.getExercise();
		PracticeStats stats = scorer.getScoreData();
		Translations strings = prefs.getStrings();

		NoteViewHolder viewHolder = (NoteViewHolder)convertView.getTag();
		Note note = (Note)items.get(position);
				
		// The 30L forces long arithmetic, and the cast truncates before doubling, so the result is
		// always even. With duration 45 and sample time 100: 30*45/100 = 13.5, truncated to 13,
		// then 26.
		int quarters = (int)((double)(30L * note.getDuration()) / stats.getSampleTime()) * 2;
		// Longer notes are clipped to 60; with duration 500 and sample time 100 the raw value 300
		// becomes 60.
		int numBars = Math.min(quarters, 60);
		
		Drawable barDrawable = null;
	    // Grey is the default colour; every branch below starts from this state because the row
	    // may be recycled.
	    viewHolder.noteText.setTextColor(Color.GRAY);

	    // Default tone colouring
	    viewHolder.toneText.setVisibility(View.GONE);
	    // The sharp/flat views start hidden and are shown only when a certain note is more than 5
	    // cents off.
	    viewHolder.toneBar.setVisibility(View.GONE);
	    
	    // Types are tested in this order, so the first match decides the row. A note matching none
	    // leaves barDrawable null and its duration bar hidden.
	    if (note.isOfType(EventType.ENERGY_LOST)) {
			// Indicate the presence of mute period
		    viewHolder.noteText.setText(strings.translate("Silence"));
		    barDrawable = activity.getResources().getDrawable(DrawableIds.progress_grey);
			
	    } else if (note.isOfType(EventType.HOLE)) {
			// Indicate a missed note
		    int num = note.getMidiNote();
		    // Unlike the NEW_NOTE branch below, exercise is not checked for null here.
		    String noteName = exercise.formatNoteOctave(instrument, num);
			
		    // A missed note gets no bar drawable, so its duration bar is hidden below.
		    viewHolder.noteText.setTextColor(Color.RED);
		    
		    // The translated template uses "%@" as its placeholder; it becomes "%s" for
		    // String.format, so "Missing %@" turns into "Missing %s" and then takes the note name.
		    String missingNote = strings.translate("MissingNote").replace("%@", "%s");
		    viewHolder.noteText.setText(String.format(missingNote, noteName));
			
	    } else if (note.isOfType(EventType.NEW_NOTE)) {
			// The note's validity decides between a confident black row and a grey extra-note row.
			boolean certain = note.isValid();
		    
		    String noteName;
		    // Without an exercise, the static Scale.formatNote names the note instead.
		    if (exercise != null) {
		    	noteName = exercise.formatNoteOctave(instrument, note.getMidiNote());
		    } else {
		    	noteName = Scale.formatNote(instrument, note.getMidiNote());
		    }
			
		    if (certain) {
		    	barDrawable = activity.getResources().getDrawable(DrawableIds.progress_black);
			    viewHolder.noteText.setTextColor(Color.BLACK);
			    viewHolder.noteText.setText(noteName);
			    
			    // Show sharp/flat when more than 5 off
			    double tone = (note.getCentsError() - stats.getTuningOffset());
			    // Only deviations above 5 cents from the tuning offset are shown. The bar is
			    // 100*|tone|/50: a tone of 12.5 fills 25, and -30 fills 60 and reads Flat. A tone
			    // of 50 gives 100.
			    if (Math.abs(tone) > 5) {
				    viewHolder.toneBar.setProgress((int)(100 * Math.abs(tone)/50));
				    viewHolder.toneText.setText(strings.translate(tone > 0 ? "Sharp" : "Flat"));
				    viewHolder.toneText.setVisibility(View.VISIBLE);
				    viewHolder.toneBar.setVisibility(View.VISIBLE);
			    }			    
			    
		    } else {
			    // The translated suffix is appended with no separator added.
			    String extraNote = strings.translate("ExtraNote");
			    viewHolder.noteText.setText(noteName + extraNote);
			    barDrawable = activity.getResources().getDrawable(DrawableIds.progress_grey);
		    }
		}
		
	    if (barDrawable == null) {
	    	viewHolder.durationBar.setVisibility(View.GONE);
	    } else {
		    viewHolder.durationBar.setVisibility(View.VISIBLE);
	    	// Resetting progress to 0 first means the later setProgress(numBars) is always a
	    	// change, since ProgressBar ignores setting its current value.
	    	viewHolder.durationBar.setProgress(0);
	    	// The old drawable's bounds are copied onto the new one, so it draws at the same size
	    	// without waiting for another layout pass.
	    	Rect bounds = viewHolder.durationBar.getProgressDrawable().getBounds();
	    	viewHolder.durationBar.setProgressDrawable(barDrawable);
	    	viewHolder.durationBar.getProgressDrawable().setBounds(bounds);
	    	viewHolder.durationBar.setProgress(numBars);
	    }

	    return convertView;
	}
}
