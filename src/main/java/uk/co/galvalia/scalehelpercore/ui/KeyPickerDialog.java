/*
 * Shows a dialog without a title, holding one button per OctaveSpan offered for the user's
 * half-octave setting and the given scale type, plus a translated Cancel button. All buttons share
 * one ButtonClickListener that reads the span from the button's tag, so the listener receives the
 * chosen span, or null on Cancel.
 */
package uk.co.galvalia.scalehelpercore.ui;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import uk.co.galvalia.scalehelpercore.model.OctaveSpan;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.ScaleType;
import uk.co.galvalia.scalehelpercore.model.Translations;
import uk.co.galvalia.scalehelpercore.model.User;

public class KeyPickerDialog extends Dialog {

    KeySelectionListener listener;
    /**
     * Built before the constructor body runs; it reads listener only when a button is clicked, by
     * which time listener has been assigned.
     */
    View.OnClickListener  clickListener = new ButtonClickListener(this);
    private ScaleType keyType;
    private Activity activity;

    public KeyPickerDialog(Activity activity, KeySelectionListener listener, ScaleType type) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        keyType = type;

        // Android requires window features to be requested before content is set, so this must
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        final Prefs prefs = Prefs.get();
        Translations strings = prefs.getStrings();
        User user = prefs.getUser();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);

        for (OctaveSpan octaveSpan : OctaveSpan.valuesFor(user.isHalfOctaves(), type)) {
            Button button = new Button(activity);
            button.setText(octaveSpan.localName(strings));
            button.setTag(octaveSpan);
            // Converts 200 dp to pixels for the screen density, for example 400 px at a density of
            // 2.0.
            button.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, activity.getResources().getDisplayMetrics()));
            button.setOnClickListener(clickListener);
            layout.addView(button);
        }
        Button cancel = new Button(activity);
        cancel.setText(strings.translate("Cancel"));
        // The null tag is what tells the listener that nothing was chosen.
        cancel.setTag(null);
        cancel.setOnClickListener(clickListener);
        layout.addView(cancel);
        setContentView(layout);
    }
}
