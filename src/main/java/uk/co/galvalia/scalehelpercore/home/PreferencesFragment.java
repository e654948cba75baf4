/*
 * Builds the preferences screen from layout rows and keeps its texts and toggles in step with the
 * current User. onCreateView finds each row, inflates a -5/+5 button pair and three toggle buttons
 * into the right-hand frames of the length, rhythm, half-octaves and top-note rows, and attaches a
 * listener to each control and to four tappable rows. It then refreshes. refresh rereads
 * translations, edition flags and the user on each call, which is why the challenge-length
 * listeners call it after changing the user. The callback comes from the constructor or, failing
 * that, a TabActivity host.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import uk.co.galvalia.scalehelpercore.AppEdition;
import uk.co.galvalia.scalehelpercore.LayoutRes;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.activities.TabActivity;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Translations;
import uk.co.galvalia.scalehelpercore.model.User;

public class PreferencesFragment extends BaseFragment {
    private View rootView;
    private LinearLayout prefsList;
    /**
     * Rows are found under the root view and their parts are then found inside each row by the
     * shared prefrow ids, which is why those lookups go through the row.
     */
    private View syllabusRow, challengeRow, lengthRow, styleRow, rhythmRow, halfOctavesRow, topNoteRow, signInRow;
    private Button decrementButton, incrementButton;
    private ToggleButton swingToggle, halfOctavesToggle, doubleTopToggle;
    /**
     * Set by the constructor or taken from a TabActivity host in onCreateView.
     */
    PreferencesCallbacks callback;

    public PreferencesFragment() { }

    public PreferencesFragment(PreferencesCallbacks preferencesCallbacks){
        callback = preferencesCallbacks;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.prefs, container, false);
        if(callback == null && getActivity() instanceof TabActivity){
            callback = ((TabActivity)getActivity()).preferencesCallbacks;
        }
        prefsList = (LinearLayout)rootView.findViewById(ViewIds.prefs_list);
        syllabusRow = rootView.findViewById(ViewIds.prefs_syllabus);
        challengeRow = rootView.findViewById(ViewIds.prefs_challenge);
        lengthRow = rootView.findViewById(ViewIds.prefs_length);
        styleRow = rootView.findViewById(ViewIds.prefs_style);
        rhythmRow = rootView.findViewById(ViewIds.prefs_rhythm);
        halfOctavesRow = rootView.findViewById(ViewIds.prefs_halfoctaves);
        topNoteRow = rootView.findViewById(ViewIds.prefs_topnote);
        signInRow = rootView.findViewById(ViewIds.prefs_signin);

        // Insert buttons into ListRows
        LinearLayout frame = (LinearLayout)lengthRow.findViewById(ViewIds.prefrow_right);
        // Inflated against prefsList with attachToRoot false, so it gets LinearLayout layout
        // params without being attached, then is added to the row's frame by hand.
        View buttonPair = inflater.inflate(LayoutRes.item_buttonpair, prefsList, false);
        decrementButton = (Button)buttonPair.findViewById(ViewIds.pair_one);
        incrementButton = (Button)buttonPair.findViewById(ViewIds.pair_two);
        frame.addView(buttonPair);

        frame = (LinearLayout)rhythmRow.findViewById(ViewIds.prefrow_right);
        // Each toggle row gets its own inflation of the same layout, so the togglebutton id is
        // looked up in that inflated view, not the root, where the id repeats.
        View btn = inflater.inflate(LayoutRes.item_togglebutton, prefsList, false);
        swingToggle = (ToggleButton) btn.findViewById(ViewIds.togglebutton);
        frame.addView(btn);

        frame = (LinearLayout)halfOctavesRow.findViewById(ViewIds.prefrow_right);
        btn = inflater.inflate(LayoutRes.item_togglebutton, prefsList, false);
        halfOctavesToggle = (ToggleButton) btn.findViewById(ViewIds.togglebutton);
        frame.addView(btn);

        frame = (LinearLayout)topNoteRow.findViewById(ViewIds.prefrow_right);
        btn = inflater.inflate(LayoutRes.item_togglebutton, prefsList, false);
        doubleTopToggle = (ToggleButton) btn.findViewById(ViewIds.togglebutton);
        frame.addView(btn);

        // Wire in listeners
        decrementButton.setOnClickListener(new ExerciseDecrementListener(this));
        incrementButton.setOnClickListener(new ExerciseIncrementListener(this));
        swingToggle.setOnClickListener(new RhythmToggleListener(this));
        halfOctavesToggle.setOnClickListener(new HalfOctavesToggleListener(this));
        doubleTopToggle.setOnClickListener(new DoubleTopToggleListener(this));

        // These four rows take taps through their prefrow_all view, made visible here; the length
        // and toggle rows act through their inserted controls instead.
        TextView v = (TextView)syllabusRow.findViewById(ViewIds.prefrow_all);
        v.setOnClickListener(new SyllabusRowClickListener(this));
        v.setVisibility(View.VISIBLE);

        v = (TextView)challengeRow.findViewById(ViewIds.prefrow_all);
        v.setOnClickListener(new ChallengeRowClickListener(this));
        v.setVisibility(View.VISIBLE);

        v = (TextView)styleRow.findViewById(ViewIds.prefrow_all);
        // The style row gets this listener in every edition, while refresh relabels the row as
        // Upgrade in the lite edition.
        v.setOnClickListener(new ConditionalActionClickListener(this));
        v.setVisibility(View.VISIBLE);

        v = (TextView)signInRow.findViewById(ViewIds.prefrow_all);
        v.setOnClickListener(new SignInRowClickListener(this));
        v.setVisibility(View.VISIBLE);

        // Looked up again to give the syllabus row the first focus once every row is wired.
        v = (TextView)syllabusRow.findViewById(ViewIds.prefrow_all);
        v.requestFocus();

        // Refreshed here as well as in onResume(), so labels are filled even if onResume() is not called.
        refresh();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Rebuilds all labels and toggle states from Prefs on each call and uses the fields set in
     * onCreateView, so it must run after that.
     */
    public void refresh(){
        Prefs prefs = Prefs.get();
        Translations strings = prefs.getStrings();
        User user = prefs.getUser();

        // Half-octaves is hidden in the junior edition, and the jazz block, found only here by
        // prefs_jazz, shows only in the jazz edition.
        rootView.findViewById(ViewIds.prefs_halfoctaves).setVisibility(AppEdition.isJunior()?View.GONE:View.VISIBLE);
        rootView.findViewById(ViewIds.prefs_jazz).setVisibility(AppEdition.isJazz()?View.VISIBLE:View.GONE);

        TextView title = (TextView)rootView.findViewById(ViewIds.prefs_banner);
        title.setText(strings.translate("Preferences"));

        TextView hi = (TextView)syllabusRow.findViewById(ViewIds.prefrow_hi);
        hi.setText(strings.translate("SyllabusSelection1"));
        TextView lo = (TextView)syllabusRow.findViewById(ViewIds.prefrow_lo);
        lo.setText(user.getSyllabusName());

        hi = (TextView)challengeRow.findViewById(ViewIds.prefrow_hi);
        hi.setText(strings.translate("ChallengeList1"));
        hi.setGravity(Gravity.CENTER_VERTICAL);

        hi = (TextView)lengthRow.findViewById(ViewIds.prefrow_hi);
        hi.setText(strings.translate("ChallengeLength"));
        lo = (TextView)lengthRow.findViewById(ViewIds.prefrow_lo);
        // The translated NumExercises text is the format pattern, with the length as its one
        // argument, so the pattern needs a placeholder that accepts an integer; a length of 15
        // fills it with 15.
        lo.setText(String.format(strings.translate("NumExercises"), user.getChallengeLength()));

        // The labels match the step of 5 used by the increment and decrement listeners.
        decrementButton.setText(" -5 ");
        incrementButton.setText(" +5 ");

        hi = (TextView)styleRow.findViewById(ViewIds.prefrow_hi);
        // In the lite edition the row becomes a blue, vertically centred Upgrade prompt and its lo
        // text is not set; otherwise the title sits at the top above a subtitle whose second style
        // is diminished for jazz and dominant seventh for the rest.
        if(AppEdition.isLite()){
            hi.setText(strings.translate("Upgrade"));
            hi.setTextColor(Color.BLUE);
            hi.setGravity(Gravity.CENTER_VERTICAL);
        }else {
            hi.setText(strings.translate("StyleOfScales"));
            hi.setTextColor(Color.BLACK);
            hi.setGravity(Gravity.TOP);
            if (AppEdition.isJazz()) {
                lo = (TextView) styleRow.findViewById(ViewIds.prefrow_lo);
                lo.setText(String.format("%s / %s", strings.translate("MinorScale"), strings.translate("DiminishedScale")));
            } else {
                lo = (TextView) styleRow.findViewById(ViewIds.prefrow_lo);
                lo.setText(String.format("%s / %s", strings.translate("MinorScale"), strings.translate("DominantSeventh")));
            }
        }

        hi = (TextView)rhythmRow.findViewById(ViewIds.prefrow_hi);
        hi.setText(strings.translate("Rhythm"));
        // The off text is the same in every edition; jazz clears the subtitle, centres the title
        // and uses Swing as the on text, while the other editions use LongTonic.
        swingToggle.setTextOff(strings.translate("EvenNotes"));
        if(AppEdition.isJazz()){
            hi.setGravity(Gravity.CENTER_VERTICAL);
            lo = (TextView)rhythmRow.findViewById(ViewIds.prefrow_lo);
            lo.setText("");
            swingToggle.setTextOn(strings.translate("Swing"));
        }else {
            hi.setGravity(Gravity.TOP);
            lo = (TextView)rhythmRow.findViewById(ViewIds.prefrow_lo);
            lo.setText(strings.translate("ForMajMinScales"));
            swingToggle.setTextOn(strings.translate("LongTonic"));
        }
        // The rhythm toggle state is stored in the user's long-tonic flag, which
        // RhythmToggleListener writes.
        swingToggle.setChecked(user.isLongTonic());

        hi = (TextView)halfOctavesRow.findViewById(ViewIds.prefrow_hi);
        hi.setText(strings.translate("HalfOctaves"));
        hi.setGravity(Gravity.CENTER_VERTICAL);
        halfOctavesToggle.setTextOff(strings.translate("No"));
        halfOctavesToggle.setTextOn(strings.translate("Yes"));
        // Each toggle's checked state is set after its on and off texts, because ToggleButton
        // updates the text it shows when setChecked is called, so the new language appears at
        // once.
        halfOctavesToggle.setChecked(user.isHalfOctaves());

        hi = (TextView)topNoteRow.findViewById(ViewIds.prefrow_hi);
        hi.setText(strings.translate("DoubleTop"));
        hi.setGravity(Gravity.CENTER_VERTICAL);
        doubleTopToggle.setTextOff(strings.translate("Once"));
        doubleTopToggle.setTextOn(strings.translate("Twice"));
        doubleTopToggle.setChecked(user.isTopNoteTwice());

        hi = (TextView)signInRow.findViewById(ViewIds.prefrow_hi);
        hi.setText(strings.translate("SignIn1"));
        lo = (TextView)signInRow.findViewById(ViewIds.prefrow_lo);
        lo.setText(strings.translate("ChangeSignIn"));
    }
}
