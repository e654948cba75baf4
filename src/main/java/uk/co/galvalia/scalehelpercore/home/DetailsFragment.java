/*
 * Shows the breakdown of one PracticeStats result: total score, secure notes, intonation, rhythm
 * and tempo, each as a progress bar and a number. onCreateView binds the views and the back
 * listener. onResume refills every text and bar from the stored result and the current
 * translations, so a language change appears on return. Both the back button and the system back
 * key call the callback's onSelect with the result's filter and the topTen flag.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import uk.co.galvalia.scalehelpercore.LayoutRes;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.activities.TabActivity;
import uk.co.galvalia.scalehelpercore.model.PracticeStats;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Translations;

public class DetailsFragment extends BaseFragment {
	
	/**
	 * Null after recreation through the no-argument constructor until onCreateView takes it from a
	 * TabActivity host. onBackPressed checks for null before using it.
	 */
	DetailsCallback callback;
	/**
	 * Picks the back button label ("TopTen" or "MostRecent") and is passed back through onSelect.
	 */
	boolean topTen;
	/**
	 * onResume and both back paths dereference this, so it must be set before the fragment
	 * resumes.
	 */
	PracticeStats result;
	
	private View rootView;
	private Button backButton;
	
	// So that fragment can be recreated.
	public DetailsFragment() {
		// No arg constructor needed for fragment recreation
	}
	
	// Creation
	public DetailsFragment(DetailsCallback callback,
			PracticeStats result,boolean topTen) {
		super();
		this.callback = callback;
		this.result = result;
		this.topTen = topTen;
	}
	
	@Override
	public View onCreateView(
        LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

		// Inflate the layout
		rootView = inflater.inflate(
				LayoutRes.details, container, false);
		
		// Set up the call-back
		if (callback==null && getActivity() instanceof TabActivity) {
			// Only a TabActivity host supplies a fallback callback. Under any other host the field
			// stays null and the back key is not consumed.
			callback = ((TabActivity)getActivity()).detailsCallback;
		}
		
		/*******************
		 * Set the button events *
		 ******************/
		backButton = (Button) rootView.findViewById(ViewIds.details_back);
		
		backButton.setOnClickListener(new DetailsBackClickListener(this));
		
		return rootView;
	}
	
	// Update the texts
	@Override
	public void onResume() {
		super.onResume();
		
		// Update the GUI
		Translations strings = Prefs.get().getStrings();
		
		((TextView) rootView.findViewById(ViewIds.details_banner))
		  .setText(strings.translate("Details"));
		if (topTen) {
			((TextView) rootView.findViewById(ViewIds.details_back))
			  .setText(strings.translate("TopTen"));
		} else {
			((TextView) rootView.findViewById(ViewIds.details_back))
			  .setText(strings.translate("MostRecent"));
		}
		((TextView) rootView.findViewById(ViewIds.details_label))
		  .setText(result.getFilter().describeWithRange(strings));
		((TextView) rootView.findViewById(ViewIds.details_date))
		  .setText(DateFormat.format("dd MMM yyyy",result.getDate()));
		((TextView) rootView.findViewById(ViewIds.details_score))
		  .setText(strings.translate("TotalScore"));
		((TextView) rootView.findViewById(ViewIds.details_secure))
		  .setText(strings.translate("SecureNotes"));
		((TextView) rootView.findViewById(ViewIds.details_intonation))
		  .setText(strings.translate("Intonation"));
		((TextView) rootView.findViewById(ViewIds.details_rhythm))
		  .setText(strings.translate("Rhythm"));
		((TextView) rootView.findViewById(ViewIds.details_bpm))
		  .setText(strings.translate("NotesPerMinute"));
		
		// Below, each ratio is scaled by 100 and has 0.5 added before the int cast, so 0.836
		// becomes (int)84.1 = 84 for both its bar and its "%" text. Tempo is rounded the same way
		// but not scaled. The tempo bar is hidden when its ratio is exactly 0.0.
		ProgressBar scoreBarWidget = (ProgressBar)rootView.findViewById(ViewIds.details_score_bar);
		// Reset the progress to zero before swapping the drawable
		scoreBarWidget.setProgress(0);
		// The old drawable's bounds are saved here and copied onto the replacement, so the new
		// drawable occupies the same area.
		Rect bounds = scoreBarWidget.getProgressDrawable().getBounds();
		// PracticeStats.drawableForPercent chooses the drawable from the total percent, so the
		// bar's look follows the score.
		scoreBarWidget.setProgressDrawable(PracticeStats.drawableForPercent(result.getPercent(),getActivity()));
		scoreBarWidget.getProgressDrawable().setBounds(bounds);
		// The real percent is applied only after the new drawable is in place, so it is drawn with
		// that drawable.
		scoreBarWidget.setProgress(result.getPercent());
		((ProgressBar)rootView.findViewById(ViewIds.details_secure_bar))
		  .setProgress((int)(100.0*result.getSecureNotes()+0.5));
		((ProgressBar)rootView.findViewById(ViewIds.details_intonation_bar))
	      .setProgress((int)(100.0*result.getIntonation()+0.5));
		((ProgressBar)rootView.findViewById(ViewIds.details_rhythm_bar))
	      .setProgress((int)(100.0*result.getRhythm()+0.5));
		((ProgressBar)rootView.findViewById(ViewIds.details_bpm_bar))
	      .setProgress((int)(100.0*result.getBpmRatio()+0.5));
		((TextView) rootView.findViewById(ViewIds.details_score_num))
		  .setText(Integer.toString(result.getPercent()));
		((TextView) rootView.findViewById(ViewIds.details_right))
		  .setText(Integer.toString(result.getPercent()));
		((TextView) rootView.findViewById(ViewIds.details_right))
		  .setTextColor(result.getColour());
		((TextView) rootView.findViewById(ViewIds.details_secure_num))
		  .setText(Integer.toString((int)(100.0*result.getSecureNotes()+0.5))+"%");
		((TextView) rootView.findViewById(ViewIds.details_intonation_num))
		  .setText(Integer.toString((int)(100.0*result.getIntonation()+0.5))+"%");
		((TextView) rootView.findViewById(ViewIds.details_rhythm_num))
		  .setText(Integer.toString((int)(100.0*result.getRhythm()+0.5))+"%");
		((TextView) rootView.findViewById(ViewIds.details_bpm_num))
		  .setText(Integer.toString((int)(result.getTempo()+0.5)));
		((ProgressBar)rootView.findViewById(ViewIds.details_bpm_bar))
	      .setVisibility((result.getBpmRatio()==0.0)?View.INVISIBLE:View.VISIBLE);
	}

	/**
	 * Returns true only when a callback exists and has been sent the filter and topTen flag. With
	 * no callback the press is left to the host.
	 */
	@Override
	public boolean onBackPressed() {
		boolean consumed = false;
		// Return to parent only if registered
		if (callback!=null) {
			callback.onSelect(result.getFilter(),topTen);
			consumed = true;
		}
		return consumed;
	}
	
}
