/*
 * Asks for a name in an edit field, with an optional translated label and a starting value, and
 * reports the result through a NameCallback. If no callback was passed in, onCreateView takes one
 * from the host activity, trying SignInActivity, SyllabusActivity and TabActivity in that order.
 * Each refresh from onResume resets the field, focuses it and shows the keyboard. Done or Enter
 * then submits the text through NameEditorActionListener.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import uk.co.galvalia.scalehelpercore.AppUtils;
import uk.co.galvalia.scalehelpercore.LayoutRes;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.activities.SignInActivity;
import uk.co.galvalia.scalehelpercore.activities.SyllabusActivity;
import uk.co.galvalia.scalehelpercore.activities.TabActivity;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Translations;

public class NameFragment extends BaseFragment {
    private View rootView;
    /**
     * label is a translation key and may be null, in which case refresh does not set the label
     * view's text.
     */
    private String label, initialName;
    EditText nameEdit;
    /**
     * Read by NameEditorActionListener when a name is submitted.
     */
    NameCallback callback;

    public NameFragment() { }

    public NameFragment(NameCallback nameCallback, String labelText, String defaultName){
        callback = nameCallback;
        label = labelText;
        initialName = defaultName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.name, container, false);
        if(callback == null && getActivity() instanceof SignInActivity){
            callback = ((SignInActivity) getActivity()).fragmentCallbacks;
        }
        // Each later check runs only while callback is still null, so the first host type that
        // matches supplies it.
        if(callback == null && getActivity() instanceof SyllabusActivity) {
            callback = ((SyllabusActivity) getActivity()).titleCallbacks;
        }
        if(callback == null && getActivity() instanceof TabActivity) {
            callback = ((TabActivity) getActivity()).nameCallback;
        }
        nameEdit = (EditText) rootView.findViewById(ViewIds.name_edit);
        nameEdit.setOnEditorActionListener(new NameEditorActionListener(this));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public boolean onBackPressed() {
        boolean handled = false;
        if(callback != null){
            // Back submits an empty name in place of typed text and reports the press as handled.
            callback.onNameEntered("");
            handled = true;
        }
        return handled;
    }

    public void refresh(){
        Prefs prefs = Prefs.get();
        Translations strings = prefs.getStrings();

        if(label != null) {
            TextView labelView = (TextView) rootView.findViewById(ViewIds.name_label);
            labelView.setText(strings.translate(label));
        }
        // Runs on every resume, so text that was typed but not submitted is replaced by
        // initialName.
        nameEdit.setText(initialName);
        nameEdit.requestFocus();
        AppUtils.showKeyboard(getActivity(), nameEdit);
    }
}
