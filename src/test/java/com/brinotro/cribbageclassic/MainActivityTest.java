/*
 * Drives MainActivity under Robolectric through its own views: a whole game at Standard level, and
 * the discard analyzer, with its list of all discards and its in-depth view, on a hand placed into
 * the game. Analysis runs off the main thread, so the helpers poll, sleeping in short steps and
 * idling the main looper, until the expected text shows.
 */
package com.brinotro.cribbageclassic;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import static com.brinotro.cribbageclassic.CribbageGameTest.Cards;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        // Each test gets a new, fully set-up activity and game.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void Click(int id) {
        activity.findViewById(id).performClick();
        // Runs what the click posted to the main looper before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String Text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Until the game reaches the given stage, taps the first offered card, the go button or OK
     * whenever one shows, else lets the stage move on by itself.
     */
    private void Play(Stage until, int steps) {
        // Stops at the wanted stage or after the step limit, so a stalled game fails the assertion
        // that follows instead of looping forever.
        for (int step = 0; step < steps && activity.game.CurrentInteractionStage.Stage != until; step++) {
            View go = activity.findViewById(R.id.user_says_go_button);
            View ok = activity.findViewById(R.id.all_points_counted_ok_button);
            int card = 0;
            while (card < activity.cardsCanvas.getChildCount() && !activity.cardsCanvas.getChildAt(card).isEnabled()) card++;
            if (card < activity.cardsCanvas.getChildCount()) {
                activity.cardsCanvas.getChildAt(card).performClick();
            } else if (go.isShown()) {
                go.performClick();
            } else if (ok.isShown()) {
                ok.performClick();
            } else {
                // With nothing to tap, the stage is a timed one, and advancing the looper by
                // StageDelay lets it move on.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainActivity.StageDelay));
            }
        }
    }

    @Test
    public void playsAWholeGame() {
        Click(R.id.standardButton);
        assertEquals(SkillLevel.Standard, activity.game.SkillLevel);
        Play(Stage.ShowGameOver, 20000);

        CribbageGame game = activity.game;
        assertTrue(game.IsGameOver());
        // The result text must name the winner and give both final scores in exactly this form.
        assertEquals(String.format("%s won, %d to %d", game.PlayerWon() ? "You" : "The opponent", game.PlayerScore, game.ComputerScore),
                Text(R.id.game_over_result_text));
        assertEquals(game.PlayerWonWithSkunk(), activity.findViewById(R.id.game_over_skunk_text).isShown());
    }

    /**
     * Deals the player a hand whose best discard is plain, K and A, keeping 7 7 8 8, and opens
     * the analyzer on it.
     */
    private void OpenAnalyzer() throws InterruptedException {
        Click(R.id.easyButton);
        Play(Stage.SelectDiscardsForPlayer, 50);
        assertEquals(Stage.SelectDiscardsForPlayer, activity.game.CurrentInteractionStage.Stage);
        // Making it the computer's crib fixes isOwnCrib to false for the first average check.
        activity.game.IsPlayersCrib = false;
        activity.game.PlayersHand.clear();
        activity.game.PlayersHand.addAll(Cards("7H KC 8D 7S AD 8C"));

        Click(R.id.discardAnalyzerButton);
        assertTrue(activity.findViewById(R.id.menu_discard_analyzer).isShown());
        View optimalButton = activity.findViewById(R.id.discard_analyzer_optimal_button);
        // Polls for up to about five seconds, 500 steps of 10 ms, until the analyzer's worker has
        // filled in the optimal button.
        for (int i = 0; i < 500 && !optimalButton.isShown(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Waits for the analyzer's worker to show the average of the given hand and discards.
     */
    private void AssertOptimalAverage(String hand, String discards, boolean isOwnCrib) throws InterruptedException {
        float average = ComputerPlayer.GetAverageScoreForPossibleDiscards(Cards(hand), Cards(discards), isOwnCrib).averageScore;
        // The button shows the average to two decimals under a fixed first line.
        String expected = String.format("Optimal discard\navg score %.2f pts", average);
        for (int i = 0; i < 500 && !expected.equals(Text(R.id.discard_analyzer_optimal_button)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, Text(R.id.discard_analyzer_optimal_button));
    }

    @Test
    public void analyzerMarksTheBestDiscard() throws InterruptedException {
        OpenAnalyzer();
        OptimalArrowsView arrows = activity.findViewById(R.id.optimal_arrows_view);
        // Columns 1 and 4 hold KC and AD in 7H KC 8D 7S AD 8C.
        assertEquals(1, arrows.selectedIndex0);
        assertEquals(4, arrows.selectedIndex1);
        AssertOptimalAverage("7H 8D 7S 8C", "KC AD", false);

        activity.findViewById(R.id.discard_analyzer_crib_check_box).performClick();
        // Checking the box switches the analysis to the player's own crib.
        assertEquals("Your crib", Text(R.id.discard_analyzer_crib_text));
        AssertOptimalAverage("7H 8D 7S 8C", "KC AD", true);

        // Stepping the first card from 7H up to 8H analyses the new hand.
        CardSelectorView selector = activity.findViewById(R.id.card_selector_view_1);
        selector.getChildAt(0).performClick();
        assertEquals(CribbageGameTest.Card("8H"), selector.GetCurrentSelectedCard());
        AssertOptimalAverage("8H 8D 7S 8C", "KC AD", true);

        // Two quick steps, to 9H and back to 8H, where the first analysis ends after the second
        // (its first read of the crib box is slow): the result of 8H stays.
        DiscardAnalyzerView analyzer = activity.findViewById(R.id.menu_discard_analyzer);
        // This box sleeps 300 ms on its first read and always reports checked, so the 9H analysis,
        // started first, finishes after the 8H one.
        analyzer.cribCheckBox = new CheckBox(activity) {
            boolean isSlow = true;

            @Override
            public boolean isChecked() {
                try {
                    if (isSlow) {
                        isSlow = false;
                        Thread.sleep(300);
                    }
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                return true;
            }
        };
        selector.getChildAt(0).performClick();
        // The pause lets the first analysis start and block in the slow read before the second
        // step.
        Thread.sleep(50);
        selector.getChildAt(2).performClick();
        // Longer than the 300 ms delay, so both analyses are done before the looper delivers their
        // results.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // The late 9H result must not replace the 8H one.
        AssertOptimalAverage("8H 8D 7S 8C", "KC AD", true);
    }

    @Test
    public void listsAllPossibleDiscards() throws InterruptedException {
        OpenAnalyzer();
        Click(R.id.descard_analyzer_all_possible_button);
        assertTrue(activity.findViewById(R.id.menu_all_possible_discards).isShown());

        ListView listView = activity.findViewById(R.id.all_possible_discards_list_view);
        // Six cards give 15 distinct pairs of discards.
        assertEquals(15, listView.getAdapter().getCount());
        DiscardOptionViewModel first = (DiscardOptionViewModel) listView.getAdapter().getItem(0);
        assertEquals(Cards("AD KC"), new ArrayList<Card>(java.util.Arrays.asList(first.Discard0, first.Discard1)));
        for (int i = 1; i < 15; i++) {
            // No later row has a higher average, so the list runs best first.
            assertTrue(first.AvgScoreFloat >= ((DiscardOptionViewModel) listView.getAdapter().getItem(i)).AvgScoreFloat);
        }
        View row = listView.getAdapter().getView(0, null, listView);
        // The row view shows the model's own formatted average.
        assertEquals(first.AvgScoreString, ((TextView) row.findViewById(R.id.all_possible_discards_item_avg)).getText().toString());
    }

    @Test
    public void showsTheInDepthAnalysis() throws InterruptedException {
        OpenAnalyzer();
        Click(R.id.discard_analyzer_optimal_button);
        assertTrue(activity.findViewById(R.id.menu_discard_in_depth_analysis).isShown());

        DiscardInDepthAnalysisView inDepth = activity.findViewById(R.id.menu_discard_in_depth_analysis);
        ArrayList<FlipCardResult> results = inDepth.cardSelectorInDepthAnalysisView.flipCardResults;
        // 52 cards less the six in the hand leave 46 possible starters.
        assertEquals(46, results.size());
        int total = 0;
        for (FlipCardResult result : results) total += result.TotalScore;
        assertEquals(String.format("%.2f", total / 46f), Text(R.id.discard_in_depth_avg_points));
        // Min and max are read from the two ends of the result list, so the list is ordered from
        // lowest score to highest.
        assertEquals(String.valueOf(results.get(0).TotalScore), Text(R.id.discard_in_depth_min_points));
        assertEquals(String.valueOf(results.get(45).TotalScore), Text(R.id.discard_in_depth_max_points));
        int starters = 0;
        // The histogram's bars together hold one count for each starter.
        for (int count : inDepth.histogramView.yData) starters += count;
        assertEquals(46, starters);

        String shownPoints = Text(R.id.discard_in_depth_current_points);
        Button next = (Button) inDepth.cardSelectorInDepthAnalysisView.getChildAt(2);
        // After 46 presses the last result, the highest score, is shown and selected in the
        // histogram.
        for (int i = 0; i < 46; i++) next.performClick();
        assertEquals(String.format("= %d points", results.get(45).TotalScore), Text(R.id.discard_in_depth_current_points));
        assertTrue(!shownPoints.equals(Text(R.id.discard_in_depth_current_points)));
        assertEquals(results.get(45).TotalScore, inDepth.histogramView.selectedScore);

        Click(R.id.discard_in_depth_close_button);
        assertTrue(!inDepth.isShown());

        // The last card stepped from 8C to AD, so AD is selected twice and one of them is discarded.
        CardSelectorView selector = activity.findViewById(R.id.card_selector_view_6);
        for (int i = 0; i < 7; i++) selector.getChildAt(2).performClick();
        selector.getChildAt(3).performClick();
        // The duplicate AD in both hand and discards is analysed as given.
        AssertOptimalAverage("7H 8D 7S AD", "KC AD", false);
        Click(R.id.discard_analyzer_optimal_button);
        assertTrue(inDepth.isShown());
        // Reopening the in-depth view shows the average for the new hand.
        assertEquals(String.format("%.2f", ComputerPlayer.GetAverageScoreForPossibleDiscards(Cards("7H 8D 7S AD"), Cards("KC AD"), false).averageScore),
                Text(R.id.discard_in_depth_avg_points));
    }
}
