/*
 * Shows the notes of the current set, with a play button whose action depends on playback state.
 * onCreateView finds the views and attaches ShowPlayClickListener and ViewToggleListener, and both
 * call refreshView after acting. refreshView runs on every resume and reads Prefs again each time.
 * It picks the button label and shows exactly one area: a message when there is no set, a note
 * list when auto-advance is on, or the notes view otherwise.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import uk.co.galvalia.scalehelpercore.DrawableIds;
import uk.co.galvalia.scalehelpercore.LayoutRes;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.activities.TabActivity;
import uk.co.galvalia.scalehelpercore.adapters.NoteAdapter;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Translations;
import uk.co.galvalia.scalehelpercore.views.NotesView;

/**
 * A fragment showing the current sequence of notes
 */
public class ShowFragment extends BaseFragment {
	private View rootView;
	private NotesView notesView;
	private TextView messageView;
	private View listBox;
	private ListView listView;
	private Button playButton;
	private Button viewButton;
	private Drawable noteDrawable;
	private Drawable listDrawable;

	/**
	 * refreshView creates this the first time the list area is shown. Until then it is null, so
	 * onCreateView attaches a null adapter.
	 */
	private NoteAdapter adapter = null;

	/**
	 * Comes from the constructor or, when null, from a TabActivity host in onCreateView. It must
	 * be non-null before refreshView runs, because refreshView calls isPlaying on it.
	 */
	ShowCallbacks callbacks;

	public ShowFragment () {
	}

	public ShowFragment (ShowCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(LayoutRes.show, container, false);
		if (callbacks == null && getActivity() instanceof TabActivity) {
			callbacks = ((TabActivity) getActivity()).showCallbacks;
		}
		Prefs prefs = Prefs.get();
		notesView = (NotesView) rootView.findViewById(ViewIds.show_noteview);
		messageView = (TextView) rootView.findViewById(ViewIds.show_message);
		listBox = rootView.findViewById(ViewIds.show_list_box);
		notesView.setPrefs(prefs);
		// Both drawables are loaded once here. refreshView swaps them onto the view button
		// according to the auto-advance setting.
		noteDrawable = getActivity().getResources().getDrawable(DrawableIds.noteview);
		listDrawable = getActivity().getResources().getDrawable(DrawableIds.listview);
		playButton = (Button) rootView.findViewById(ViewIds.show_play);
		playButton.setOnClickListener(new ShowPlayClickListener(this));
		viewButton = (Button) rootView.findViewById(ViewIds.show_view_button);
		viewButton.setOnClickListener(new ViewToggleListener(this));
		listView = (ListView) rootView.findViewById(ViewIds.show_list);
		listView.setAdapter(adapter);

		return rootView;
	}

	@Override
	public void onResume () {
		super.onResume();

		refreshView();
	}

	public void refreshView () {
		Prefs prefs = Prefs.get();
		Translations strings = prefs.getStrings();
		((TextView) rootView.findViewById(ViewIds.show_banner)).setText(strings.translate("ScaleHelper"));

		// The translated text must contain a space: indexOf returns -1 otherwise and substring
		// throws. With "Note Length", heading1 is "Note" and heading2 is "Length"; any middle words
		// are dropped.
		String notelen = strings.translate("NoteLength").trim();
		final String heading1 = notelen.substring(0, notelen.indexOf(" "));
		final String heading2 = notelen.substring(notelen.lastIndexOf(" ") + 1);

		((TextView) rootView.findViewById(ViewIds.show_heading1)).setText(heading1);
		((TextView) rootView.findViewById(ViewIds.show_heading2)).setText(heading2);

		// The noteview drawable pairs with the list area, and the listview drawable pairs with the
		// notes view.
		if (prefs.isAutoAdvance()) {
			viewButton.setCompoundDrawablesWithIntrinsicBounds(null, null, noteDrawable, null);
		} else {
			viewButton.setCompoundDrawablesWithIntrinsicBounds(null, null, listDrawable, null);
		}

		// The button is re-enabled first so an earlier disabled state does not stick. It is
		// disabled again only when nothing plays, no enabled set exists and the sound cache has no
		// temp file.
		playButton.setEnabled(true);
		// The order matches ShowPlayClickListener: stop wins, then hearing the current set, then
		// replaying the temp file.
		if (callbacks.isPlaying()) {
			playButton.setText(strings.translate("Stop"));
		} else if (prefs.getCurrentSet() != null && prefs.getCurrentSet().getEnabled()) {
			playButton.setText(strings.translate("HearIt"));
		} else {
			playButton.setText(strings.translate("Playback"));
			if (!prefs.getSoundCache().hasTmpFile()) {
				playButton.setEnabled(false);
			}
		}

		if (prefs.getCurrentSet() == null) {
			notesView.setVisibility(View.GONE);
			listBox.setVisibility(View.GONE);
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(strings.translate("ExerciseHere"));
		} else {
			// prepare runs on the current set on every refresh, before the list reads its notes.
			prefs.getCurrentSet().prepare();
			messageView.setVisibility(View.GONE);
			if (prefs.isAutoAdvance()) {
				notesView.setVisibility(View.GONE);
				listBox.setVisibility(View.VISIBLE);
				// The first list display builds the adapter. Later refreshes pass the current
				// notes to that same adapter.
				if (adapter == null) {
					adapter = new NoteAdapter(getActivity(), prefs.getCurrentSet().getNotes());
					listView.setAdapter(adapter);
				} else {
					adapter.setItems(prefs.getCurrentSet().getNotes());
				}
			} else {
				listBox.setVisibility(View.GONE);
				notesView.setVisibility(View.VISIBLE);
			}
		}
	}
}
