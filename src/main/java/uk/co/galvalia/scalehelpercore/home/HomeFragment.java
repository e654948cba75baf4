/*
 * Builds the home screen and keeps it in step with the shared Prefs singleton and the
 * SessionCallbacks controller, which reports whether recording or playback is running.
 * onCreateView inflates the layout, caches views and mode images, and gives each button a listener
 * that holds this fragment. refresh then redraws everything from Prefs and the controller.
 * Listeners change Prefs or call the controller, then call isBusy or refresh, so refresh must not
 * run before onCreateView has set rootView and the buttons. refresh also shows a one-time
 * introduction dialog per mode and saves the user after clearing that flag.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import uk.co.galvalia.scalehelpercore.AppEdition;
import uk.co.galvalia.scalehelpercore.DrawableIds;
import uk.co.galvalia.scalehelpercore.LayoutRes;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.activities.TabActivity;
import uk.co.galvalia.scalehelpercore.DataSource;
import uk.co.galvalia.scalehelpercore.model.PracticeStats;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Scale;
import uk.co.galvalia.scalehelpercore.model.ScaleScorer;
import uk.co.galvalia.scalehelpercore.model.SelectionMode;
import uk.co.galvalia.scalehelpercore.model.Translations;
import uk.co.galvalia.scalehelpercore.model.User;

public class HomeFragment extends BaseFragment {

    /**
     * Root of the inflated layout. refresh looks up most labels and bars through it on every call,
     * so it must be set before refresh runs.
     */
    private View rootView;
    private Button recordButton;

    private Button playButton;
    private Button resetButton;
    private Button syllabusButton;
    private ImageButton autoButton;
    private ImageButton selectedButton;
    private ImageButton challengeButton;
    /**
     * The record button's own text colours, restored by refresh after recording has turned that
     * text red.
     */
    private ColorStateList defaultTextColors;
    /**
     * The three mode images are loaded once in onCreateView; refresh only chooses which one the
     * home image shows.
     */
    private Drawable autoBackground;
    private Drawable selectedBackground;
    private Drawable challengeBackground;
    private ImageView wavesView;
    private ImageView micView;
    /**
     * Receives recording, playback and navigation requests. It is package-visible so the click
     * listeners can call it directly, and it comes either from the constructor or from the hosting
     * TabActivity.
     */
    SessionCallbacks controller;

    /**
     * At construction the fragment is not yet attached, so getActivity normally returns null and
     * this check leaves controller unset; onCreateView repeats it once the fragment is attached.
     */
    public HomeFragment() {

        if ((controller == null) && (getActivity() instanceof TabActivity)) {
            controller = ((TabActivity) getActivity()).sessionCallbacks;
        }
    }

    /**
     * Takes the controller directly, so the fragment does not depend on being hosted by a
     * TabActivity.
     */
    public HomeFragment(SessionCallbacks controller) {
        super();
        this.controller = controller;
    }

    /**
     * Returns true and shows a toast while recording (isRecording) or playback (isPlaying) is
     * active, so callers skip their action. Recording is checked first, so its message wins when
     * both are active.
     */
    final boolean isBusy() {
        final boolean result;

        if (controller.isRecording()) {
            Toast
                    .makeText(getActivity(), Prefs.get().getStrings().translate("Recording"),
                            Toast.LENGTH_LONG).show();
            result = true;
        } else if (controller.isPlaying()) {
            Toast
                    .makeText(getActivity(), Prefs.get().getStrings().translate("Playback"),
                            Toast.LENGTH_LONG).show();
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to container; the returned view is handed back to the
        // framework at the end of this method.
        this.rootView = inflater.inflate(LayoutRes.home, container, false);

        // Repeats the constructor's lookup now that an activity is available, and keeps any
        // controller that was injected.
        if ((controller == null) && (getActivity() instanceof TabActivity)) {

            controller = ((TabActivity) getActivity()).sessionCallbacks;
        }

        micView = (ImageView) this.rootView.findViewById(ViewIds.home_mic);

        wavesView = (ImageView) this.rootView.findViewById(ViewIds.home_waves);
        wavesView.setBackgroundResource(DrawableIds.waves);

        // The waves background is started only if the resource is a frame animation. The start is
        // posted, so it runs from the view's message queue after this method has returned.
        if (wavesView.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable animationD = (AnimationDrawable) wavesView.getBackground();

            wavesView.post(new AnimationStarter(this, animationD));
        }
        recordButton = (Button) this.rootView.findViewById(ViewIds.home_record);

        resetButton = (Button) this.rootView.findViewById(ViewIds.home_reset);

        playButton = (Button) this.rootView.findViewById(ViewIds.home_play);

        autoButton = (ImageButton) this.rootView.findViewById(ViewIds.home_auto);

        selectedButton = (ImageButton) this.rootView.findViewById(ViewIds.home_selected);

        challengeButton = (ImageButton) this.rootView.findViewById(ViewIds.home_challenge);

        syllabusButton = (Button) this.rootView.findViewById(ViewIds.home_syllabus);

        // Captured before any refresh can recolour the record button, so it holds the layout's own
        // colour state.
        defaultTextColors = recordButton.getTextColors();

        autoBackground =
                getResources().getDrawable(DrawableIds.play_any_scale_background);

        selectedBackground =
                getResources().getDrawable(DrawableIds.choose_a_scale_background);

        challengeBackground =
                getResources().getDrawable(DrawableIds.challenge_me_background);

        // Each listener keeps this fragment and calls back into isBusy, refresh or controller.
        autoButton.setOnClickListener(new PlayAnyScaleClickListener(this));

        challengeButton
                .setOnClickListener(new HomeChallengeClickListener(this));

        syllabusButton
                .setOnClickListener(new HomeSyllabusClickListener(this));

        selectedButton
                .setOnClickListener(new HomeSelectedClickListener(this));

        recordButton.setOnClickListener(new RecordClickListener(this));

        playButton.setOnClickListener(new HomePlayClickListener(this));

        resetButton.setOnClickListener(new ResetClickListener(this));

        // First draw of the screen. It relies on every view and image field above already being
        // set.
        refresh();

        return this.rootView;
    }

    @Override
    public void onResume() {

        super.onResume();

        // Redraws on return, picking up any Prefs changes made while the fragment was not resumed.
        refresh();
    }

    /**
     * Recomputes the whole screen in stages: mode image and button selection; a title or the score
     * panel; the one-time intro dialogs; record, reset and play labels and enabling for the
     * current recording or playback state; and the syllabus and mode labels.
     */
    public void refresh() {
        final Prefs prefs = Prefs.get();
        final Translations strings = prefs.getStrings();
        String title = null;
        // title and scoreData decide below whether the title label or the score panel is shown. If
        // both stay null, neither visibility is changed.
        PracticeStats scoreData = null;
        String[] tokens;
        String msg;
        Rect bounds;

        // Junior editions hide the any-scale group, and only the jazz edition shows the jazz view.
        this.rootView.findViewById(ViewIds.home_auto_all).setVisibility(AppEdition.isJunior() ? View.GONE : View.VISIBLE);
        this.rootView.findViewById(ViewIds.home_jazz).setVisibility(AppEdition.isJazz() ? View.VISIBLE : View.GONE);

        final ImageView image = (ImageView) this.rootView.findViewById(ViewIds.home_image);

        // The switch has no default, so a mode outside these three leaves the previous image in
        // place.
        switch (prefs.getMode()) {
            case CHALLENGE:
                image.setImageDrawable(challengeBackground);
                break;
            case AUTODETECT:
                image.setImageDrawable(autoBackground);
                break;
            case SELECTED:
                image.setImageDrawable(selectedBackground);
                break;
        }

        if (AppEdition.isLite() || AppEdition.isJunior()) {
            if (prefs.isMode(SelectionMode.AUTODETECT)) {
            }
        } else {
            // Only full editions update the any-scale button's selected state.
            autoButton.setSelected(prefs.isMode(SelectionMode.AUTODETECT));
        }

        selectedButton.setSelected(prefs.isMode(SelectionMode.SELECTED));

        challengeButton.setSelected(prefs.isMode(SelectionMode.CHALLENGE));

        // Lite and junior editions show the disabled any-scale image, matching
        // PlayAnyScaleClickListener, which refuses the mode there.
        if (AppEdition.isLite() || AppEdition.isJunior()) {

            autoButton
                    .setImageResource(DrawableIds.button_anyscale_disabled);
        } else {
            autoButton
                    .setImageResource(DrawableIds.button_anyscale);
        }

        final User user = prefs.getUser();
        // scale may be set to null further down, which also blanks the scale label.
        Scale scale = prefs.getCurrentScale();

        ScaleScorer scoreSet = prefs.getCurrentSet();

        // With no scorer, or an enabled one, the title comes from the mode or the current scale
        // and scoreData stays null, so the score panel is not shown. With a disabled scorer, its
        // score data is used and its status, if present, becomes the title.
        if ((scoreSet == null) || scoreSet.getEnabled()) {
            if (prefs.isMode(SelectionMode.AUTODETECT)) {
                if (AppEdition.isLite() || AppEdition.isJunior()) {
                    title = strings.translate("NoExerciseSelected");
                    scoreData = null;
                } else {
                    title = strings.translate("PlayAnyScaleArpeggio");
                    scoreData = null;
                }
            } else if (scale != null) {
                title = scale.formatTitle(strings);
                scoreData = null;
            } else {
                title = strings.translate("ScaleHelper");
                scoreData = null;
            }
        } else {
            scoreData = scoreSet.getScoreData();
            final String status = scoreSet.getStatus();

            if (status != null) {
                // This status builds a combined title from "Expecting", the session's title,
                // "Heard" and the title of the scorer's filter.
                if (status.equals("HelpIsHere")) {
                    title =
                            strings.translate("Expecting") +
                                    user.getSession().formatTitle(strings) +
                                    strings.translate("Heard") +
                                    scoreSet.getScoreData().getFilter().formatTitle(strings);
                } else {
                    title = strings.translate(status);
                }
            }
            // With no status and a zero percent, a title replaces the empty score. For example, in
            // any-scale mode with new notes counted, the title becomes NoExercise and scale is
            // nulled, which clears the scale label. Since a title is then set, the title branch
            // below wins over the score panel.
            if ((status == null) && (scoreData.getPercent() == 0)) {
                if (scoreSet.countNewNotes() > 0) {
                    if (prefs.isMode(SelectionMode.AUTODETECT)) {
                        title = strings.translate("NoExercise");
                        scale = null;
                    } else {
                        title = strings.translate("NoExerciseNotes");
                    }
                } else {
                    title = strings.translate("NoExerciseNotes");
                }
            }
        }

        // This welcome text is the title of whichever intro dialog fires below.
        if (AppEdition.isJazz()) {
            tokens = new String[]{strings.translate("Welcome2")};
        } else {
            tokens = new String[]{strings.translate("Welcome1")};
        }

        // One-time introduction for any-scale mode. The user's firstAuto flag is cleared and saved
        // so the dialog does not return on the next refresh.
        if (!AppEdition.isLite() &&
                !AppEdition.isJunior() &&
                user.isFirstAuto() &&
                prefs.isMode(SelectionMode.AUTODETECT)) {
            // The second setIcon call replaces the first, so the dialog shows the app icon.
            new AlertDialog
                    .Builder(getActivity())
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setIcon(DrawableIds.an_icon)
                    .setTitle(tokens[0])
                    .setMessage(strings.translate("FirstAutodetect"))
                    .setNegativeButton(strings.translate("Dismiss"), null)
                    .show();
            user.setFirstAuto(false);
            DataSource.getInstance().saveUser(user);
        }
        // The firstChallenge flag records whether the challenge introduction is still to be shown.
        if (user.isFirstChallenge() && prefs.isMode(SelectionMode.CHALLENGE)) {
            new AlertDialog
                    .Builder(getActivity())
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setIcon(DrawableIds.an_icon)
                    .setTitle(tokens[0])
                    .setMessage(strings.translate("FirstChallenge"))
                    .setNegativeButton(strings.translate("Dismiss"), null)
                    .show();
            user.setFirstChallenge(false);
            DataSource.getInstance().saveUser(user);
        }
        // The firstSelected flag records whether the choose-a-scale introduction is still to be shown.
        if (user.isFirstSelected() && prefs.isMode(SelectionMode.SELECTED)) {
            new AlertDialog
                    .Builder(getActivity())
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setIcon(DrawableIds.an_icon)
                    .setTitle(tokens[0])
                    .setMessage(strings.translate("FirstSelection"))
                    .setNegativeButton(strings.translate("Dismiss"), null)
                    .show();
            user.setFirstSelected(false);
            DataSource.getInstance().saveUser(user);
        }
        // Shows the scale title, or blank when there is no scale, including when the no-exercise
        // case above cleared it.
        if (scale == null) {
            ((TextView) this.rootView.findViewById(ViewIds.home_label_scale)).setText("");
        } else {
            ((TextView) this.rootView.findViewById(ViewIds.home_label_scale)).setText(scale.formatTitle(strings));
        }
        // A set title takes priority: the score panel is hidden even when scoreData is present.
        if (title != null) {
            ((TextView) this.rootView.findViewById(ViewIds.home_label_title)).setText(title);
            this.rootView.findViewById(ViewIds.home_label_title).setVisibility(View.VISIBLE);
            this.rootView.findViewById(ViewIds.home_box2).setVisibility(View.GONE);
            // Blanks the scale label when it would only repeat the title, as in choose-a-scale
            // mode, where the title is the scale's own formatted title.
            if ((scale == null) || title.equals(scale.formatTitle(strings))) {
                ((TextView) this.rootView.findViewById(ViewIds.home_label_scale))
                        .setText("");
            }
        } else if (scoreData != null) {
            // Score panel. Its labels are translated on each call, and each ratio is shown as a
            // percentage rounded half up: rhythm 0.876 gives 87.6 + 0.5 = 88.1, which truncates to
            // 88. Tempo is rounded the same way without scaling, and the tempo bar is hidden when
            // its ratio is exactly 0.
            this.rootView.findViewById(ViewIds.home_label_title).setVisibility(View.GONE);
            this.rootView.findViewById(ViewIds.home_box2).setVisibility(View.VISIBLE);

            ((TextView)
                    this.rootView.findViewById(ViewIds.home_score))
                    .setText(strings.translate("TotalScore"));
            ((TextView)
                    this.rootView.findViewById(ViewIds.home_secure))
                    .setText(strings.translate("SecureNotes"));
            ((TextView)
                    this.rootView.findViewById(ViewIds.home_intonation))
                    .setText(strings.translate("Intonation"));
            ((TextView)
                    this.rootView.findViewById(ViewIds.home_rhythm))
                    .setText(strings.translate("Rhythm"));
            ((TextView)
                    this.rootView.findViewById(ViewIds.home_bpm))
                    .setText(strings.translate("NotesPerMinute"));

            ((ProgressBar) this.rootView.findViewById(ViewIds.home_score_bar))
                    .setProgress(0);

            // Progress is first set to 0 and the current drawable's bounds are saved. A drawable
            // chosen for the percent is then installed and given those bounds, and only after that
            // is the real percent set.
            bounds = ((ProgressBar) this.rootView.findViewById(ViewIds.home_score_bar))
                    .getProgressDrawable().getBounds();

            ((ProgressBar) this.rootView.findViewById(ViewIds.home_score_bar))
                    .setProgressDrawable(PracticeStats.drawableForPercent(scoreData.getPercent(), getActivity()));
            ((ProgressBar) this.rootView.findViewById(ViewIds.home_score_bar))
                    .getProgressDrawable().setBounds(bounds);
            ((ProgressBar) this.rootView.findViewById(ViewIds.home_score_bar))
                    .setProgress(scoreData.getPercent());
            ((ProgressBar) this.rootView.findViewById(ViewIds.home_secure_bar))
                    .setProgress((int) ((scoreData.getSecureNotes() * 100.0) + 0.5));
            ((ProgressBar) this.rootView.findViewById(ViewIds.home_intonation_bar))
                    .setProgress((int) ((scoreData.getIntonation() * 100.0) + 0.5));
            ((ProgressBar) this.rootView.findViewById(ViewIds.home_rhythm_bar))
                    .setProgress((int) ((scoreData.getRhythm() * 100.0) + 0.5));
            ((ProgressBar) this.rootView.findViewById(ViewIds.home_bpm_bar))
                    .setProgress((int) ((scoreData.getBpmRatio() * 100.0) + 0.5));
            ((TextView) this.rootView.findViewById(ViewIds.home_score_num))
                    .setText(Integer.toString(scoreData.getPercent()));
            ((TextView) this.rootView.findViewById(ViewIds.home_secure_num))
                    .setText(Integer.toString((int) ((scoreData.getSecureNotes() * 100.0) + 0.5)) + "%");
            ((TextView) this.rootView.findViewById(ViewIds.home_intonation_num))
                    .setText(Integer.toString((int) ((scoreData.getIntonation() * 100.0) + 0.5))	+ "%");
            ((TextView) this.rootView.findViewById(ViewIds.home_rhythm_num))
                    .setText(Integer.toString((int) ((scoreData.getRhythm() * 100.0) + 0.5)) + "%");
            ((TextView) this.rootView.findViewById(ViewIds.home_bpm_num))
                    .setText(Integer.toString((int) (scoreData.getTempo() + 0.5)));

            ((ProgressBar) this.rootView.findViewById(ViewIds.home_bpm_bar))
                    .setVisibility((scoreData.getBpmRatio() == 0.0) ? View.INVISIBLE : View.VISIBLE);
        }

        // Record starts out enabled. The checks below can only disable it, so any one of them is
        // enough.
        recordButton.setEnabled(true);

        if (!controller.isRecording()) {
            recordButton.setText(strings.translate("Record"));

            // A pending challenge answer turns Reset into Next. If that attempt has a non-zero
            // percent, Record stays disabled until the user moves on.
            if (prefs.isMode(SelectionMode.CHALLENGE) &&
                    prefs.isAnswerPending()) {
                resetButton.setText(strings.translate("Next"));
                resetButton.setEnabled(true);

                if ((scoreData != null) && (scoreData.getPercent() != 0)) {
                    recordButton.setEnabled(false);
                }
            } else {
                // When idle outside a pending challenge, Start Again is disabled; it is enabled
                // only while recording.
                resetButton.setText(strings.translate("StartAgain"));
                resetButton.setEnabled(false);
            }
            recordButton.setTextColor(defaultTextColors);
            // Without an enabled scorer, Play replays the recording and needs its file to be
            // available; with one, it always plays the exercise.
            if ((scoreSet == null) || !scoreSet.getEnabled()) {
                playButton.setEnabled(prefs.getSoundCache().hasTmpFile());
            } else {
                playButton.setEnabled(true);
            }
            // The mic and waves images are visible only while recording.
            micView.setVisibility(View.INVISIBLE);
            wavesView.setVisibility(View.INVISIBLE);
        } else {
            // While recording, Record reads Assess and finishes the take through
            // RecordClickListener, Reset cancels the take, and Play is disabled.
            recordButton.setText(strings.translate("Assess"));
            resetButton.setText(strings.translate("StartAgain"));
            resetButton.setEnabled(true);
            recordButton.setTextColor(Color.RED);
            playButton.setEnabled(false);
            micView.setVisibility(View.VISIBLE);
            wavesView.setVisibility(View.VISIBLE);
        }
        // Play reads Playback when it will replay the recording and Hear It when it will play the
        // exercise, matching the choice HomePlayClickListener makes.
        if (!controller.isPlaying()) {
            if ((scoreSet == null) || !scoreSet.getEnabled()) {
                playButton.setText(strings.translate("Playback"));
            } else {
                playButton.setText(strings.translate("HearIt"));
            }
            // In lite and junior editions, any-scale mode has no exercise selected, so Record
            // stays disabled.
            if ((AppEdition.isLite() || AppEdition.isJunior()) && prefs.isMode(SelectionMode.AUTODETECT)) {
                recordButton.setEnabled(false);
            }
        } else {
            // During playback, Play becomes Stop and recording is blocked.
            playButton.setText(strings.translate("Stop"));
            recordButton.setEnabled(false);
        }

        // The translated format uses %@ placeholders. Each one is turned into %s so String.format
        // can insert the syllabus name.
        msg = strings.translate("SyllabusFormat").replace("%@", "%s");

        syllabusButton.setText(String.format(msg, prefs.getUser().getSyllabusName()));

        ((TextView) this.rootView.findViewById(ViewIds.home_label_auto)).setText(strings.translate("PlayAnyScale"));
        ((TextView) this.rootView.findViewById(ViewIds.home_label_selected)).setText(strings.translate("ChooseAScale"));
        ((TextView) this.rootView.findViewById(ViewIds.home_label_challenge)).setText(strings.translate("ChallengeMe"));

        // An exhausted syllabus shows the disabled challenge image; HomeChallengeClickListener
        // checks the same condition and shows a dialog instead of starting a challenge.
        if (prefs.getUser().getSyllabus().isExhausted()) {
            challengeButton.setImageResource(DrawableIds.button_challengeme_disabled);
        } else {
            challengeButton.setImageResource(DrawableIds.button_challengeme);
        }
    }
}
