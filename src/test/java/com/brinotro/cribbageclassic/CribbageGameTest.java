/*
 * Exercises CribbageGame's hand counting, its pegging scoring, and its stage-by-stage flow through
 * a whole hand and the end of a game, calling the On methods in the order the UI would. Its static
 * helpers turn short card text into Card lists and total or count ScoringPoints, and the other
 * test classes import them.
 */
package com.brinotro.cribbageclassic;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CribbageGameTest {

    /**
     * Cards written as "5H JS 10D AC": number or A, J, Q, K, then the suit's first letter.
     */
    static ArrayList<Card> Cards(String text) {
        ArrayList<Card> cards = new ArrayList<Card>();
        for (String word : text.split(" ")) {
            String number = word.substring(0, word.length() - 1);
            // A, J, Q and K map by position to 1, 11, 12 and 13, and anything else is parsed as a
            // number, so "10D" gives 10 and "JS" gives 11.
            int value = "AJQK".indexOf(number) < 0 ? Integer.parseInt(number) : new int[]{1, 11, 12, 13}["AJQK".indexOf(number)];
            // A last letter that matches no suit leaves the card a Heart.
            Suit suit = Suit.Heart;
            for (Suit s : Suit.values()) {
                if (s.name().charAt(0) == word.charAt(word.length() - 1)) suit = s;
            }
            cards.add(new Card(suit, value));
        }
        return cards;
    }

    static Card Card(String text) {
        return Cards(text).get(0);
    }

    static int Total(ArrayList<ScoringPoints> points) {
        int total = 0;
        for (ScoringPoints scoringPoints : points) total += scoringPoints.Points;
        return total;
    }

    static int Count(ArrayList<ScoringPoints> points, ScoreType scoreType) {
        int count = 0;
        for (ScoringPoints scoringPoints : points) if (scoringPoints.ScoreType == scoreType) count++;
        return count;
    }

    private static ArrayList<ScoringPoints> Hand(String cards, String topCard, boolean isCrib) {
        return CribbageGame.GetPointsForHand(true, Cards(cards), Card(topCard), isCrib);
    }

    @Test
    public void countsHands() {
        // Eight fifteens make 16, four fives 12, and nobs 1 (JS against the 5S starter), for 29;
        // the fives make one FourOfAKind entry instead of separate pairs.
        ArrayList<ScoringPoints> best = Hand("5H 5C 5D JS", "5S", false);
        assertEquals(29, Total(best));
        assertEquals(1, Count(best, ScoreType.FourOfAKind));
        assertEquals(0, Count(best, ScoreType.Pair) + Count(best, ScoreType.ThreeOfAKind));

        // Two runs of 3-4-5 make 6, the pair of fours 2, and the 5 with the queen 2, for 10.
        ArrayList<ScoringPoints> doubleRun = Hand("3H 4S 4D 5C", "QH", false);
        assertEquals(2, Count(doubleRun, ScoreType.Run));
        assertEquals(10, Total(doubleRun));

        // A four-card flush counts 4 in a hand and nothing in a crib, but 5 in a crib when the
        // starter shares the suit.
        assertEquals(4, Total(Hand("2H 4H 6H 8H", "KS", false)));
        assertEquals(0, Total(Hand("2H 4H 6H 8H", "KS", true)));
        assertEquals(5, Total(Hand("2H 4H 6H 8H", "KH", true)));

        // Nobs needs the jack's suit to match the starter, so JS with 9S scores and JD does not.
        assertEquals(1, Count(Hand("JS 2H 4D 6C", "9S", false), ScoreType.Nobs));
        assertEquals(0, Count(Hand("JD 2H 4D 6C", "9S", false), ScoreType.Nobs));
    }

    private static ArrayList<ScoringPoints> Pegging(String cards) {
        return CribbageGame.GetPeggingPointsForCards(Cards(cards), true);
    }

    @Test
    public void scoresPegging() {
        // Each call scores only the last card laid: sevens give 2, 6 and 12, and a card between
        // them breaks the pair.
        assertEquals(2, Total(Pegging("7H 7S")));
        assertEquals(6, Total(Pegging("7H 7S 7D")));
        assertEquals(12, Total(Pegging("7H 7S 7D 7C")));
        assertEquals(0, Total(Pegging("7H 3S 7D")));

        ArrayList<ScoringPoints> run = Pegging("2H 3S 5D 4C");
        assertEquals(1, Count(run, ScoreType.Run));
        assertEquals(4, Total(run));
        // Adding 9H ends the run, so that card scores nothing, and a count of 23 gives no fifteen.
        assertEquals(0, Total(Pegging("3S 2H 5D 4C 9H")));

        assertEquals(1, Count(Pegging("KH 5S"), ScoreType.Fifteen));
        ArrayList<ScoringPoints> thirtyOne = Pegging("KH QS JD AC");
        assertEquals(1, Count(thirtyOne, ScoreType.ThirtyOne));
        // The count goes 10, 20, 30, then the ace reaches 31 for one ThirtyOne worth 2.
        assertEquals(2, Total(thirtyOne));
    }

    private static void Replace(ArrayList<Card> hand, String cards) {
        // Refills the game's own list instead of assigning a new one, so the game keeps seeing it.
        hand.clear();
        hand.addAll(Cards(cards));
    }

    private static void AssertStage(CribbageGame game, Stage stage) {
        assertEquals(stage, game.CurrentInteractionStage.Stage);
    }

    /**
     * A whole hand on the player's crib: nibs, a go by each side, 31 and the reset, the last card,
     * the three counts, and the crib passing over.
     */
    @Test
    public void playsAHand() {
        CribbageGame game = new CribbageGame(SkillLevel.Easy);
        game.OnShowAllCardsFaceDown();
        game.OnDrawLowCardForPlayer(Card("AH"));
        assertTrue(game.IsPlayersCrib);
        game.OnShowSelectedLowCardForComputer();
        AssertStage(game, Stage.ShowDealingHands);
        assertEquals(6, game.PlayersHand.size());
        game.OnShowDealingHands();

        // The dealt hands are swapped for fixed ones, so every peg and count below is known in
        // advance.
        Replace(game.PlayersHand, "10H 10S 5C 2C 3D 4D");
        Replace(game.ComputersHand, "QS QH KD KC 9H AH");
        game.OnSelectDiscardsForPlayer(Cards("3D 4D"));
        assertEquals(Cards("QS QH"), game.CurrentInteractionStage.Cards);
        assertEquals(Cards("3D 4D QS QH"), game.Crib);
        game.OnShowDiscardsForComputer();
        game.OnPositionCardsForPegging();
        // The starter is fixed before the flip; a jack on the dealer's crib gives the player 2 for
        // nibs.
        game.TopCard = Card("JH");
        game.OnShowTopCardFlip();
        AssertStage(game, Stage.ShowNibsPoints);
        assertEquals(2, game.PlayerScore);
        game.OnShowNibsPoints();
        game.OnStartPeggingRound();

        // The computer leads on the player's crib: KD, 10H, KC make 30 and the player says go.
        assertEquals(Cards("KD"), game.CurrentInteractionStage.Cards);
        game.OnShowNextPeggingCardForComputer();
        game.OnShowPeggingPointsForComputer();
        game.OnGetNextPeggingCardFromPlayer(Card("10H"));
        game.OnShowPeggingPointsForPlayer();
        game.OnShowNextPeggingCardForComputer();
        game.OnShowPeggingPointsForComputer();
        AssertStage(game, Stage.ShowNextPeggingCardForPlayer);
        // At 30 the player's 10S, 5C and 2C would each pass 31, so no playable card is offered.
        assertTrue(game.CurrentInteractionStage.Cards.isEmpty());
        game.OnGetNextPeggingCardFromPlayer(null);
        // A go earns the player no points.
        assertNull(game.CurrentInteractionStage.ScoringPoints);
        game.OnShowPeggingPointsForPlayer();

        // The computer makes 31 with its ace and the count starts again with the player.
        assertEquals(Cards("AH"), game.CurrentInteractionStage.Cards);
        game.OnShowNextPeggingCardForComputer();
        // 30 plus the ace makes 31, worth 2.
        assertEquals(2, game.ComputerScore);
        game.OnShowPeggingPointsForComputer();
        AssertStage(game, Stage.ShowPeggingCountReset);
        assertEquals(0, game.CurrentPeggingCount);
        game.OnShowPeggingCountReset();
        AssertStage(game, Stage.ShowNextPeggingCardForPlayer);
        // From the reset count, 10S, then the computer's last card 9H, then 5C bring it to 24.
        game.OnGetNextPeggingCardFromPlayer(Card("10S"));
        game.OnShowPeggingPointsForPlayer();
        game.OnShowNextPeggingCardForComputer();
        game.OnShowPeggingPointsForComputer();
        game.OnGetNextPeggingCardFromPlayer(Card("5C"));
        game.OnShowPeggingPointsForPlayer();

        // The computer is out of cards: its go lets the player play on and take the last card.
        AssertStage(game, Stage.ShowNextPeggingCardForComputer);
        // A null card list marks the computer as out of cards, unlike the empty list of the
        // player's go.
        assertNull(game.CurrentInteractionStage.Cards);
        game.OnShowNextPeggingCardForComputer();
        game.OnGetNextPeggingCardFromPlayer(Card("2C"));
        game.OnShowPeggingPointsForPlayer();
        AssertStage(game, Stage.ShowLastCardPoints);
        // 2C brings the count to 26 and, as the last card, adds 1 to the 2 from nibs.
        assertEquals(3, game.PlayerScore);
        game.OnShowLastCardPoints();
        AssertStage(game, Stage.ShowFinishedPegging);

        // The computer counts first, then the player's hand and crib.
        game.OnShowFinishedPegging();
        AssertStage(game, Stage.ShowCountResultForComputerHand);
        game.OnAcceptCountResultForComputerHand();
        AssertStage(game, Stage.ShowCountResultForPlayerHand);
        game.OnAcceptCountResultForPlayerHand();
        AssertStage(game, Stage.ShowCountResultForPlayerCrib);
        // The player's hand with JH has three fifteens, 6, and the pair of tens, 2; the crib
        // scores only its pair of queens, 2.
        assertEquals(3 + 8 + 2, game.PlayerScore);
        // The computer's hand KD KC 9H AH adds only its pair of kings.
        assertEquals(2 + 2, game.ComputerScore);
        game.OnAcceptCountResultForCrib();
        assertFalse(game.IsPlayersCrib);
        AssertStage(game, Stage.ShowDealingHands);
        assertEquals(6, game.ComputersHand.size());
    }

    @Test
    public void endsTheGame() {
        CribbageGame game = new CribbageGame(SkillLevel.Standard);
        // Setting the fields directly skips the deal and leaves a jack flip on the computer's crib
        // at 119.
        game.IsPlayersCrib = false;
        game.ComputerScore = 119;
        game.TopCard = Card("JC");
        game.OnShowTopCardFlip();
        assertEquals(121, game.ComputerScore);
        game.OnShowNibsPoints();
        AssertStage(game, Stage.ShowGameOver);
        assertFalse(game.PlayerWon());

        game.PlayerScore = 121;
        game.ComputerScore = 90;
        // A skunk holds with the opponent at 90 but not at 91.
        assertTrue(game.PlayerWonWithSkunk());
        game.ComputerScore = 91;
        assertFalse(game.PlayerWonWithSkunk());
    }
}
