/*
 * Handles the actions of the scale-type screen in the syllabus editor by swapping fragments on the
 * owning SyllabusActivity. Each screen change builds a fresh fragment, wires it to one of the
 * activity's callback fields and shows it, sliding in from the right to go forward and from the
 * left to go back. onAddNew leaves for the store instead. onSave checks the edited syllabus held
 * by the shared Prefs before asking for a title.
 */
package uk.co.galvalia.scalehelpercore.activities;

import android.content.Context;

import uk.co.galvalia.scalehelpercore.LayoutAnimRes;
import uk.co.galvalia.scalehelpercore.home.BaseFragment;
import uk.co.galvalia.scalehelpercore.home.NameFragment;
import uk.co.galvalia.scalehelpercore.home.ScaleKeyFragment;
import uk.co.galvalia.scalehelpercore.home.ScaleTypeListener;
import uk.co.galvalia.scalehelpercore.home.SyllabusListFragment;
import uk.co.galvalia.scalehelpercore.home.TempoFragment;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.ScaleType;
import uk.co.galvalia.scalehelpercore.model.Translations;

class SyllabusActionListener implements ScaleTypeListener {

    /**
     * Owning activity: its callback fields are passed to each new fragment and its showFragment
     * makes every screen change.
     */
    SyllabusActivity activity;

    SyllabusActionListener(SyllabusActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public void onCancel() {
        // Going back to the syllabus list uses the reverse slide, in from the left and out to the
        // right.
        BaseFragment listFragment = new SyllabusListFragment(activity.syllabusListCallbacks);
        activity.showFragment(listFragment, LayoutAnimRes.slide_in_left, LayoutAnimRes.slide_out_right);
    }

    @Override
    public void onTypeSelected(ScaleType type) {
        // The chosen type is stored before the null check, so a null choice clears the activity's
        // scale type and leaves the current screen showing.
        activity.scaleType = type;
        BaseFragment keyFragment = null;
        if (activity.scaleType != null) {
            // The key screen is given the value just stored on the activity, so both see the same
            // scale type.
            keyFragment = new ScaleKeyFragment(activity.scaleKeyCallbacks, activity.scaleType);
            activity.showFragment(keyFragment, LayoutAnimRes.slide_in_right, LayoutAnimRes.slide_out_left);
        }
    }

    @Override
    public void onAddNew() {
        // The activity's activity field is cast to Context here, so it must hold a Context or the
        // cast throws a ClassCastException.
        uk.co.galvalia.scalehelpercore.AppUtils.openStore((Context) activity.activity);
    }

    @Override
    public void onSave() {
        final Prefs prefs = Prefs.get();
        Translations strings = prefs.getStrings();
        prefs.getScales();
        // Saving is decided by whether the syllabus is empty: when it is, a long toast
        // reports the syllabus as empty and no title screen is shown.
        if (prefs.getEditedSyllabus().isEmpty()) {
            android.widget.Toast.makeText(activity.activity, strings.translate("SyllabusIsEmpty"), android.widget.Toast.LENGTH_LONG).show();
        } else {
            // The title prompt is pre-filled with the activity's pendingTitle, and the entered
            // title goes to titleCallbacks.
            BaseFragment fragment = new NameFragment(activity.titleCallbacks, "EnterSyllabusTitle", activity.pendingTitle);
            activity.showFragment(fragment, LayoutAnimRes.slide_in_right, LayoutAnimRes.slide_out_left);
        }
    }

    @Override
    public void onTempoClicked() {
        // Tempo is edited on its own screen, reached with the forward slide.
        BaseFragment fragment = new TempoFragment(activity.tempoCallbacks);
        activity.showFragment(fragment, LayoutAnimRes.slide_in_right, LayoutAnimRes.slide_out_left);
    }
}
