/*
 * Shows score figures for one scale. The lifetime result count is always shown with the current
 * date. When a practice session is stored, the high score and a rounded average of the logged
 * sessions are shown too. onCreateView finds the three rows and their labels, and wires the high
 * and mean rows to listeners that pass Prefs' current scale to a ScoreSelectionListener.
 * refreshScores fills in the values; it runs on each onResume, is also public, and relies on the
 * views found in onCreateView. The scale comes from the current set's exercise, or from the user's
 * session when no set is current.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import uk.co.galvalia.scalehelpercore.AppEdition;
import uk.co.galvalia.scalehelpercore.LayoutRes;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.activities.TabActivity;
import uk.co.galvalia.scalehelpercore.model.PracticeStats;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Scale;
import uk.co.galvalia.scalehelpercore.model.Translations;
import uk.co.galvalia.scalehelpercore.model.User;

/**
 * Shows high and recent scores.
 */
public class ScoresFragment extends BaseFragment {
    private View root;
    private TextView highLabel;
    private TextView meanLabel;
    private TextView totalLabel;
    private TextView highText;
    private TextView highScore;
    private TextView meanText;
    private TextView meanScore;
    private TextView totalText;
    private TextView totalScore;
    private View highRow;
    private View meanRow;
    private View totalRow;

    /**
     * Taken from the TabActivity's scoreSelectionListener when not passed in.
     */
    ScoreSelectionListener listener;
    
    public ScoresFragment() {
        super();
    }

    public ScoresFragment(ScoreSelectionListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        root = inflater.inflate(LayoutRes.scores, container, false);

        // A constructor-supplied listener wins. Otherwise the TabActivity's scoreSelectionListener
        // is used, and the field stays null under other activities.
        if ((this.listener == null) && (getActivity() instanceof TabActivity)) {
            this.listener = ((TabActivity) getActivity()).scoreSelectionListener;
        }
        
        highRow = root.findViewById(ViewIds.scores_high);
        meanRow = root.findViewById(ViewIds.scores_mean);
        totalRow = root.findViewById(ViewIds.scores_total);

        highLabel = (TextView) root.findViewById(ViewIds.scores_label_high);
        meanLabel = (TextView) root.findViewById(ViewIds.scores_label_mean);
        totalLabel = (TextView) root.findViewById(ViewIds.scores_label_total);

        // Each row shares one layout, so its text and score views are looked up inside that row
        // rather than in root.
        highText = (TextView) highRow.findViewById(ViewIds.score_text);
        highScore = (TextView) highRow.findViewById(ViewIds.score_score);
        
        meanText = (TextView) meanRow.findViewById(ViewIds.score_text);
        meanScore = (TextView) meanRow.findViewById(ViewIds.score_score);
        
        totalText = (TextView) totalRow.findViewById(ViewIds.score_text);
        totalScore = (TextView) totalRow.findViewById(ViewIds.score_score);
        
        Prefs prefs = Prefs.get();
        // The high row takes focus only when a session is stored for the current scale, since
        // refreshScores hides the row when none exists.
        PracticeStats stats = prefs.getUser().loadSession(prefs.getCurrentScale());
        if (stats != null)
            highRow.requestFocus();
        
        // The total row gets no click listener, so only the high and mean rows report selections.
        highRow.setOnClickListener(new HighScoreClickListener(this));
        meanRow.setOnClickListener(new MeanScoreClickListener(this));

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        
        refreshScores();
    }
    
    /**
     * Shows the current scores for the current scale set and current scale.
     */
    public void refreshScores() {
        Prefs prefs = Prefs.get();
        Translations strings = prefs.getStrings();
        User user = prefs.getUser();

        // This scale drives every figure below, including the title, count, high score and
        // average.
        Scale scale;
        // Without a current set, fall back to the user's own scale
        if (prefs.getCurrentSet() == null)
            scale = user.getSession();
        else
            scale = prefs.getCurrentSet().getExercise();

        // The jazz view appears only in the jazz edition, and GONE also removes its layout space.
        root.findViewById(ViewIds.scores_jazz).setVisibility(AppEdition.isJazz() ? View.VISIBLE : View.GONE);

        ((TextView) root.findViewById(ViewIds.scores_banner)).setText(strings.translate("Scores"));
        ((TextView) root.findViewById(ViewIds.scores_label_scale)).setText(scale.formatTitle(strings));

        highLabel.setText(strings.translate("HighScore"));
        meanLabel.setText(strings.translate("RecentAverage"));
        totalLabel.setText(strings.translate("Lifetime"));
        
        // The lifetime row is dated with the current date, in day, short month and year form.
        totalText.setText(DateFormat.format("dd MMM yyyy", new Date()));
        // Concatenating with an empty string turns the count into text, so 12 results show as
        // "12".
        totalScore.setText("" + user.countResults(scale));
        totalScore.setTextColor(Color.BLACK);
        
        
        // A null result means no stored session, which hides the high and mean rows and labels.
        // The lifetime row stays visible.
        PracticeStats stats = user.loadSession(scale);
        if (stats == null)
        {
            highRow.setVisibility(View.GONE);
            meanRow.setVisibility(View.GONE);
            highLabel.setVisibility(View.GONE);
            meanLabel.setVisibility(View.GONE);
        }
        else {
            highRow.setVisibility(View.VISIBLE);
            meanRow.setVisibility(View.VISIBLE);
            highLabel.setVisibility(View.VISIBLE);
            meanLabel.setVisibility(View.VISIBLE);
            
            highText.setText(DateFormat.format("dd MMM yyyy", stats.getDate()));
            highScore.setText(String.valueOf(stats.getPercent()));
            // The colour is chosen from the same percent that is shown, so text and colour always
            // agree.
            highScore.setTextColor(PracticeStats.colourForPercent(stats.getPercent()));
            
            // The average covers every session that listSessions returns for this scale.
            List<PracticeStats> log = user.listSessions(scale);
            double total = 0;
            Date start = null;
            int count = 0;
            for (PracticeStats s : log)
            {
                // start keeps the date of the first session in list order and labels the averaging
                // row.
                if (start == null)
                    start = s.getDate();
                total += s.getPercent();
                count++;
            }

            // The guard skips division when the log is empty (count 0) or every percent is 0.
            // Adding 0.5 before truncation rounds halves up: 70 and 85 give 155/2 = 77.5, plus
            // 0.5, which is 78.
            if (total > 0)
                total = (total / count) + 0.5;
            int mean = (int) total;
            
            meanText.setText(DateFormat.format("dd MMM yyyy", start));
            meanScore.setText(String.valueOf(mean));
            meanScore.setTextColor(PracticeStats.colourForPercent(mean));
        }
    }
}
