package uk.co.galvalia.scalehelpercore.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import uk.co.galvalia.scalehelpercore.LayoutRes;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.activities.SignInActivity;
import uk.co.galvalia.scalehelpercore.adapters.DeletableTickAdapter;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Translations;

/**
 * Lists the stored users, letting one be made active, new ones be added and inactive ones be
 * deleted.
 */
public class UsersFragment extends BaseFragment {
	
	/**
	 * Package-visible so the click listeners in this package can reach it; may be null after
	 * recreation until onCreateView runs.
	 */
	UsersActionCallback callback;
	DeletableTickAdapter usersAdapter;
	Button editButton;
	
	private View rootView;
	private Button backButton;
	private Button newButton;
	private ListView listView;
	
	// So that fragment can be recreated.
	public UsersFragment() {
		// No arg constructor needed for fragment recreation
	}
	
	// Creation
	public UsersFragment(UsersActionCallback callback) {
		// The callback is not kept in the arguments bundle, so a recreated instance starts with a
		// null callback.
		super();
		this.callback = callback;
	}
	
	@Override
	public View onCreateView(
        LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

		// Inflate the layout
		rootView = inflater.inflate(
				LayoutRes.users, container, false);
		
		// Set up the callback
		if (callback==null && getActivity() instanceof SignInActivity) {
			// After recreation the no-arg constructor leaves callback null; it is then taken from
			// a SignInActivity host, if that is the host.
			callback = ((SignInActivity)getActivity()).usersCallbacks;
		}
		
		// Get the application state
		Prefs prefs = Prefs.get();
		
		/*******************
		 * Set the button events *
		 ******************/
		backButton = (Button) rootView.findViewById(ViewIds.users_back);
		newButton = (Button) rootView.findViewById(ViewIds.users_new);
		editButton = (Button) rootView.findViewById(ViewIds.users_edit);
		
		listView = (ListView) rootView.findViewById(ViewIds.users_list);
		
		// Set up the adaptor to show the list of users
		usersAdapter = new DeletableTickAdapter(
				getActivity(), prefs.getUserList().getUsers());
		// The adapter wraps the user list's own list, so row positions line up with that list's
		// indexes.
		listView.setAdapter(usersAdapter);
		listView.setOnItemClickListener(new UsersItemClickListener(this));
		
		// Listeners are set after the adapter so a tap can never reach a null usersAdapter.
		backButton.setOnClickListener(new UsersBackClickListener(this));
		newButton.setOnClickListener(new UsersNewClickListener(this));
		editButton.setOnClickListener(new UsersEditClickListener(this));
		
		return rootView;
	}
	
	@Override
	public void onResume() {
		// Relies on onCreateView having already set rootView and the buttons; called any earlier,
		// these lines throw.
		super.onResume();
		
		// Update text contents
		Translations strings = Prefs.get().getStrings();
		backButton.setText(strings.translate("SignIn"));
		newButton.setText(strings.translate("New"));
		editButton.setText(strings.translate("Edit"));
		
		((TextView) rootView.findViewById(ViewIds.users_banner))
	      .setText(strings.translate("Users"));
		((TextView) rootView.findViewById(ViewIds.users_label_name))
	      .setText(strings.translate("WhatName"));
	}
	
	// Called when back button is pressed
	@Override
	public boolean onBackPressed() {
		// The back press counts as handled only when a callback exists; otherwise the host deals
		// with it.
		boolean consumed = false;
		if (callback!=null) {
			callback.onBack();
			consumed = true;
		}
		return consumed;
	}
	
}
