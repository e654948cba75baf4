/*
 * Lists the recordings stored in the sound cache and lets the user store the current recording,
 * delete files, or open a file's use/rename dialog. onCreateView inflates the layout, wires
 * StoreClickListener, DeleteToggleClickListener and FileItemClickListener, and builds the adapter
 * from the cache's names. refreshFiles runs on each resume and after a store or delete; it reloads
 * the names and reapplies the translated labels. The listeners use the package-visible adapter,
 * delete button and callback fields directly.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import uk.co.galvalia.scalehelpercore.AppEdition;
import uk.co.galvalia.scalehelpercore.LayoutRes;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.activities.TabActivity;
import uk.co.galvalia.scalehelpercore.adapters.StringListAdapter;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.SoundCache;
import uk.co.galvalia.scalehelpercore.model.Translations;

public class FilesFragment extends BaseFragment {
	
	/**
	 * Holds the file names and the delete-mode flag that the toggle, item and refresh code all
	 * share.
	 */
	StringListAdapter filesAdapter;
	Button deleteButton;
	/**
	 * Null after creation through the no-argument constructor until onCreateView copies the
	 * fileListener of a TabActivity host.
	 */
	FileListener callback;
	
	private View rootView;
	private Button storeButton;
	private ListView listView;
	
	// So that fragment can be recreated.
	public FilesFragment() {
		// No arg constructor needed for fragment recreation
	}
	
	// Creation
	public FilesFragment(FileListener callback) {
		super();
		this.callback = callback;
	}
	
	@Override
	public View onCreateView(
        LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

		// Inflate the layout
		rootView = inflater.inflate(
				LayoutRes.files, container, false);
		
		// Set up the callback
		if (callback==null && getActivity() instanceof TabActivity) {
			// Only a TabActivity host supplies a callback. Under any other host it stays null.
			callback = ((TabActivity)getActivity()).fileListener;
		}
		
		// Get the application state
		SoundCache sounds = Prefs.get().getSoundCache();
		
		/*******************
		 * Set the button events *
		 ******************/
		deleteButton = (Button) rootView.findViewById(ViewIds.files_delete);
		storeButton = (Button) rootView.findViewById(ViewIds.files_store);
		
		storeButton.setOnClickListener(new StoreClickListener(this));
		deleteButton.setOnClickListener(new DeleteToggleClickListener(this));
		
		listView = (ListView) rootView.findViewById(ViewIds.files_list);
		
		// Set up the adaptor to show the list of files
		filesAdapter = new StringListAdapter(
				getActivity(), sounds.getSoundNames());
		listView.setAdapter(filesAdapter);
		listView.setOnItemClickListener(new FileItemClickListener(this));
		
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		refreshFiles();
	}
	
	// Refresh affected aspects of the GUI
	public void refreshFiles() {
		// Update the GUI
		Prefs prefs = Prefs.get();
		Translations strings = prefs.getStrings();
		SoundCache sounds = prefs.getSoundCache();
		
		rootView.findViewById(ViewIds.files_jazz)
		  .setVisibility(AppEdition.isJazz()?View.VISIBLE:View.GONE);
		((TextView) rootView.findViewById(ViewIds.files_banner))
		  .setText(strings.translate("Files"));
		storeButton.setText(strings.translate("StoreRecordedFile"));
		// Enabled only when hasTmpFile and hasNoSelection are both true.
		storeButton.setEnabled(prefs.getSoundCache().hasTmpFile() &&
				sounds.hasNoSelection());
		// Names are reloaded before the count is shown, so the figure in brackets matches the
		// list, for example "(3)" for three names.
		filesAdapter.setItems(sounds.getSoundNames());
		((TextView) rootView.findViewById(ViewIds.files_num))
		  .setText(strings.translate("StoredRecordings")+
				  " ("+filesAdapter.itemCount()+")");
		// Update the delete/cancel button text
		if (filesAdapter.isDeleteMode()) {
			deleteButton.setText(strings.translate("Cancel"));
		} else {
			deleteButton.setText(strings.translate("DeleteFile"));
		}
	}
	
}
