/*
 * Robolectric tests of the Scores tab for the scale chosen in setUp. saveTakes stores twelve
 * results through the current user, one a day from FIRST, with scores from PERCENTS and the same
 * detail values. The tests then open the tab and check the high score, the recent-average and
 * lifetime rows, the top-ten and most-recent lists they open, and the detail screen of a row. text
 * and row read labels, and day formats a take's date with the pattern the assertions expect.
 */
package uk.co.galvalia.scalehelpercore.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uk.co.galvalia.scalehelpercore.AppState;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.activities.TabActivity;
import uk.co.galvalia.scalehelpercore.model.PracticeStats;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Translations;

/** The Scores tab: the summary for the chosen scale, its top ten and most recent, and details. */
@RunWith(RobolectricTestRunner.class)
public class ScoresTest {
	/**
	 * Sum 645 (the lifetime total); the highest, 90, is at index 1, so on day(1).
	 */
	private static final int[] PERCENTS = { 50, 90, 10, 70, 30, 60, 80, 20, 40, 55, 65, 75 };
	/**
	 * Milliseconds in a day, as a long so i * DAY cannot overflow int.
	 */
	private static final long DAY = 24L * 3600 * 1000;
	/**
	 * A fixed start instant, so every take's date is known.
	 */
	private static final long FIRST = 1700000000000L;

	private TabActivity tab;
	private Translations strings;

	/** A pianist chose a scale. */
	@Before
	public void setUp() throws Exception {
		AppState.reset();
		tab = ShowTest.chooseFirstScale();
		strings = Prefs.get().getStrings();
	}

	/** Twelve takes of the scale, one a day, all but the best with a bpm ratio. */
	private void saveTakes() {
		Prefs prefs = Prefs.get();
		for (int i = 0; i < PERCENTS.length; i++) {
			PracticeStats take = new PracticeStats();
			take.setFilter(prefs.getCurrentScale());
			take.setPercent(PERCENTS[i]);
			take.setDate(new Date(FIRST + i * DAY));
			take.setSecureNotes(0.81);
			take.setIntonation(0.62);
			take.setRhythm(0.43);
			take.setTempo(96.4);
			// The 90 take has bpm ratio 0, so its bpm bar is hidden; the others give 0.8, a bar of
			// 80.
			take.setBpmRatio(PERCENTS[i] == 90 ? 0 : 0.8);
			prefs.getUser().saveResult(take);
		}
	}

	private void open(int id) {
		tab.findViewById(id).performClick();
		ShowTest.idle();
	}

	private String text(int id) {
		return ((TextView) tab.findViewById(id)).getText().toString();
	}

	private String row(int rowId, int id) {
		return ((TextView) tab.findViewById(rowId).findViewById(id)).getText().toString();
	}

	private static String day(int i) {
		// The same date pattern the rows show.
		return DateFormat.format("dd MMM yyyy", new Date(FIRST + i * DAY)).toString();
	}

	@Test
	public void scoresShowTheHighScoreTheRecentAverageAndTheLifetimeTotal() {
		saveTakes();
		open(ViewIds.scores);
		assertEquals(Prefs.get().getCurrentScale().formatTitle(strings), text(ViewIds.scores_label_scale));
		assertEquals("90", row(ViewIds.scores_high, ViewIds.score_score));
		assertEquals(day(1), row(ViewIds.scores_high, ViewIds.score_text));
		assertEquals(PracticeStats.colourForPercent(90),
				((TextView) tab.findViewById(ViewIds.scores_high).findViewById(ViewIds.score_score)).getCurrentTextColor());
		// The newest eight: (30+60+80+20+40+55+65+75)/8 = 53.1, from the newest date.
		assertEquals("53", row(ViewIds.scores_mean, ViewIds.score_score));
		assertEquals(day(11), row(ViewIds.scores_mean, ViewIds.score_text));
		// All twelve percents added: 645. The row is dated today, not by a take.
		assertEquals("645", row(ViewIds.scores_total, ViewIds.score_score));
		assertEquals(DateFormat.format("dd MMM yyyy", new Date()).toString(), row(ViewIds.scores_total, ViewIds.score_text));
	}

	@Test
	public void withoutScoresOnlyTheLifetimeTotalShows() {
		open(ViewIds.scores);
		assertEquals(View.GONE, tab.findViewById(ViewIds.scores_high).getVisibility());
		assertEquals(View.GONE, tab.findViewById(ViewIds.scores_mean).getVisibility());
		assertEquals(View.VISIBLE, tab.findViewById(ViewIds.scores_total).getVisibility());
		assertEquals("0", row(ViewIds.scores_total, ViewIds.score_score));
	}

	private List<String> listed() {
		ListView list = (ListView) tab.findViewById(ViewIds.topten_list);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(ViewIds.scorelist_score)).getText().toString());
		}
		return rows;
	}

	@Test
	public void highScoreOpensTheTopTenAndRecentAverageTheLastEight() {
		saveTakes();
		open(ViewIds.scores);
		open(ViewIds.scores_high);
		assertEquals(strings.translate("TopTen"), text(ViewIds.topten_banner));
		// The ten highest, high to low; 20 and 10 drop out.
		assertEquals(Arrays.asList("90", "80", "75", "70", "65", "60", "55", "50", "40", "30"), listed());

		open(ViewIds.topten_back);
		open(ViewIds.scores_mean);
		assertEquals(strings.translate("MostRecent"), text(ViewIds.topten_banner));
		// The newest eight, newest first: indexes 11 down to 4.
		assertEquals(Arrays.asList("75", "65", "55", "40", "20", "80", "60", "30"), listed());
	}

	private void openRow(int position) {
		ListView list = (ListView) tab.findViewById(ViewIds.topten_list);
		// A freshly rendered row is passed as the clicked view, unlike the null view used in other
		// tests.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		ShowTest.idle();
	}

	@Test
	public void aRowOpensItsDetailsAndBackReturnsToTheList() {
		saveTakes();
		open(ViewIds.scores);
		open(ViewIds.scores_mean);
		openRow(0);
		assertEquals(strings.translate("Details"), text(ViewIds.details_banner));
		// Row 0 of the most-recent list is the take of day 11, score 75.
		assertEquals(day(11), text(ViewIds.details_date));
		assertEquals("75", text(ViewIds.details_right));
		assertEquals("75", text(ViewIds.details_score_num));
		assertEquals("81%", text(ViewIds.details_secure_num));
		assertEquals("62%", text(ViewIds.details_intonation_num));
		assertEquals("43%", text(ViewIds.details_rhythm_num));
		// 0.81, 0.62 and 0.43 are shown as percentages, and 96.4 bpm as 96.
		assertEquals("96", text(ViewIds.details_bpm_num));
		assertEquals(81, ((ProgressBar) tab.findViewById(ViewIds.details_secure_bar)).getProgress());
		// The bpm bar shows the stored ratio 0.8 as 80.
		assertEquals(80, ((ProgressBar) tab.findViewById(ViewIds.details_bpm_bar)).getProgress());
		assertEquals(strings.translate("MostRecent"), text(ViewIds.details_back));

		// The system back key returns from details to the list that opened them.
		tab.onBackPressed();
		ShowTest.idle();
		assertEquals(strings.translate("MostRecent"), text(ViewIds.topten_banner));

		// The best take has no bpm ratio: its bar is hidden. The button goes back too.
		open(ViewIds.topten_back);
		open(ViewIds.scores_high);
		openRow(0);
		// Row 0 of the top ten is the 90 take, whose zero bpm ratio leaves its bar invisible.
		assertEquals("90", text(ViewIds.details_right));
		assertEquals(View.INVISIBLE, tab.findViewById(ViewIds.details_bpm_bar).getVisibility());
		// The details back button, labelled with the list's name, also returns to that list.
		open(ViewIds.details_back);
		assertEquals(strings.translate("TopTen"), text(ViewIds.topten_banner));
		assertTrue(tab.findViewById(ViewIds.topten_list).isShown());
	}
}
