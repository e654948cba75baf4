/*
 * Read-only summary of the current user's syllabus, rebuilt from scratch by refresh on every
 * resume. For each scale type available to the user, refresh adds a heading and one row per octave
 * span that has exercises, naming their roots. Custom syllabi outside the lite and junior editions
 * show each type with just All. The Back and Change buttons and the back key report to the
 * callback.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import uk.co.galvalia.scalehelpercore.AppEdition;
import uk.co.galvalia.scalehelpercore.LayoutRes;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.activities.SyllabusActivity;
import uk.co.galvalia.scalehelpercore.model.OctaveSpan;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Scale;
import uk.co.galvalia.scalehelpercore.model.ScaleType;
import uk.co.galvalia.scalehelpercore.model.Translations;
import uk.co.galvalia.scalehelpercore.model.User;

public class SyllabusViewFragment extends BaseFragment {

    public SyllabusViewFragment() {
        super();
    }

    /**
     * Lets the host pass callbacks directly; the no-argument constructor relies on the lookup in
     * onCreateView instead.
     */
    public SyllabusViewFragment(SyllabusViewCallbacks callback) {
        super();
        this.callback = callback;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept because refresh inflates heading and text rows outside onCreateView.
        layoutInflater = inflater;
        // An instance without a callback takes showCallbacks from a SyllabusActivity host; under
        // any other host callback stays null.
        if (callback == null && getActivity() instanceof SyllabusActivity) {
            SyllabusActivity activity = (SyllabusActivity) getActivity();
            callback = activity.showCallbacks;
        }
        this.rootView = inflater.inflate(LayoutRes.syllabiview, container, false);
        backButton = (Button) rootView.findViewById(ViewIds.syllabiview_back);
        changeButton = (Button) rootView.findViewById(ViewIds.syllabiview_change);
        backButton.setOnClickListener(new ViewBackClickListener(this));
        changeButton.setOnClickListener(new ViewChangeClickListener(this));
        this.container = (LinearLayout) rootView.findViewById(ViewIds.syllabiview_ll1);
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
        if (this.callback != null) {
            this.callback.onBack();
            handled = true;
        }
        return handled;
    }


    public void refresh() {
        Prefs prefs = Prefs.get();
        Translations strings = prefs.getStrings();
        User user = prefs.getUser();
        // Clearing first stops repeated resumes from stacking duplicate rows.
        container.removeAllViews();
        // The exercise list is built once and then scanned again for every pair of type and span.
        List<Scale> exercises = user.getSyllabus().listExercises(user);
        for (ScaleType type : ScaleType.availableScales(user)) {
            // Detailed rows appear for non-custom syllabi, and also for custom ones in the lite or
            // junior editions.
            if (!user.getSyllabus().isCustom() || AppEdition.isLite() || AppEdition.isJunior()) {
                // first makes the type heading appear once, above its first non-empty span, and
                // not at all if no span has exercises.
                boolean first = true;
                for (OctaveSpan span : OctaveSpan.valuesFor(user.isHalfOctaves(), null)) {
                    int count = 0;
                    String line = "";
                    // Counts matching exercises and joins their root names with trailing spaces;
                    // for example, roots C, G and D give "C G D " with count 3.
                    for (Scale exercise : exercises) {
                        if (exercise.getType() == type) {
                            if (exercise.getRange() == span) {
                                count++;
                                line = line + exercise.getRootName() + " ";
                            }
                        }
                    }
                    // An empty line means no exercise matched this type and span, so the span gets
                    // no row.
                    if (!line.equals("")) {
                        if (first) {
                            View headingLayout = layoutInflater.inflate(LayoutRes.item_heading, container, false);
                            TextView headingView = (TextView) headingLayout.findViewById(ViewIds.item_heading_text);
                            headingView.setText(type.displayName(strings));
                            container.addView(headingLayout);
                            first = false;
                        }
                        View textLayout = layoutInflater.inflate(LayoutRes.item_text, container, false);
                        TextView textView = (TextView) textLayout.findViewById(ViewIds.item_text_text);
                        // A count of exactly 12 is shown as the translated All in place of the
                        // root names; 11 matches would still list all eleven names.
                        textView.setText(span.toDisplayName(strings) + " : " + ((count == 12) ? strings.translate("All") : line));
                        container.addView(textLayout);
                    }
                }
            } else {
                // This branch skips the span scan entirely and shows the type heading with All,
                // whatever exercises exist.
                View headingLayout = layoutInflater.inflate(LayoutRes.item_heading, container, false);
                TextView headingView = (TextView) headingLayout.findViewById(ViewIds.item_heading_text);
                headingView.setText(type.displayName(strings));
                container.addView(headingLayout);
                View textLayout = layoutInflater.inflate(LayoutRes.item_text, container, false);
                TextView textView = (TextView) textLayout.findViewById(ViewIds.item_text_text);
                textView.setText(strings.translate("All"));
                container.addView(textLayout);
            }
        }
        // Button and banner labels are set again on every refresh, so they follow the current
        // Prefs strings.
        backButton.setText(strings.translate("Done"));
        changeButton.setText(strings.translate("Change"));
        TextView messageView = (TextView) rootView.findViewById(ViewIds.syllabiview_banner);
        messageView.setText(strings.translate("Syllabus"));
    }

    /**
     * Holds the rows built by refresh; onCreateView assigns it.
     */
    LinearLayout container;
    Button changeButton;
    Button backButton;
    LayoutInflater layoutInflater;
    SyllabusViewCallbacks callback;

    private View rootView;
}
