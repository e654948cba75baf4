/*
 * Completes name entry in a NameFragment when the keyboard's Done action or an Enter key event
 * arrives, hiding the keyboard and passing the trimmed text to the fragment's callback.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import uk.co.galvalia.scalehelpercore.AppUtils;

class NameEditorActionListener implements TextView.OnEditorActionListener {
    final NameFragment owner;

    NameEditorActionListener(NameFragment nameFragment) {
        owner = nameFragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        boolean handled = false;
        // keyEvent is null when the call comes from an IME action, hence the check before reading
        // its key code.
        if ((id == EditorInfo.IME_ACTION_DONE) || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            AppUtils.hideKeyboard(owner.getActivity());
            // Trimming means a name of only spaces arrives as an empty string.
            String name = owner.nameEdit.getText().toString().trim();
            owner.callback.onNameEntered(name);
            handled = true;
        }
        return handled;
    }
}
