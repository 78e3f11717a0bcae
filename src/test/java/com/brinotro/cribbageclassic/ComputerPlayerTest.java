/*
 * Checks the computer player's discard choice and pegging play at each skill level on fixed hands,
 * checks the optimal discard search against a brute-force pass over every pair, and checks its
 * fast hand scorer against the game's full counter on random deals and on a few three-card cases.
 * Cards are built with the text helpers of CribbageGameTest.
 */
package com.brinotro.cribbageclassic;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Random;

import static com.brinotro.cribbageclassic.CribbageGameTest.Card;
import static com.brinotro.cribbageclassic.CribbageGameTest.Cards;
import static com.brinotro.cribbageclassic.CribbageGameTest.Total;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ComputerPlayerTest {

    @Test
    public void discardsByLevel() {
        ArrayList<Card> hand = Cards("7H KC 8D 7S AD 8C");
        assertEquals(Cards("7H KC"), ComputerPlayer.SelectTwoCardsToDiscardInCrib(SkillLevel.Easy, true, hand));
        // Standard and Pro both throw KC and AD, keeping 7 7 8 8: Standard for the opponent's
        // crib, Pro for its own.
        assertEquals(Cards("KC AD"), ComputerPlayer.SelectTwoCardsToDiscardInCrib(SkillLevel.Standard, false, hand));
        assertEquals(Cards("KC AD"), ComputerPlayer.SelectTwoCardsToDiscardInCrib(SkillLevel.Pro, true, hand));

        // The optimum is the best average of all 15 discards.
        hand = Cards("2H QC 3D 4S 4D 9C");
        ComputerPlayer.FindOptimalCribDiscardsResult optimal = ComputerPlayer.FindOptimalCribDiscards(hand, true);
        float best = -100;
        for (int i = 0; i < 6; i++) {
            for (int j = i + 1; j < 6; j++) {
                ArrayList<Card> kept = new ArrayList<Card>(hand);
                ArrayList<Card> discards = new ArrayList<Card>();
                // Removing j before i keeps index i valid, because j is the larger index;
                // inserting at 0 puts the i card first so the discards keep hand order, e.g. i=0,
                // j=2 gives 2H then 3D.
                discards.add(kept.remove(j));
                discards.add(0, kept.remove(i));
                best = Math.max(best, ComputerPlayer.GetAverageScoreForPossibleDiscards(kept, discards, true).averageScore);
            }
        }
        assertEquals(best, optimal.optimalScore, 0);
    }

    private static Card Peg(SkillLevel skillLevel, String hand, String active, String dead) {
        ComputerPlayer.SelectNextCardForPeggingResult result = ComputerPlayer.SelectNextCardForPegging(skillLevel,
                Cards(hand), active.isEmpty() ? new ArrayList<Card>() : Cards(active), Cards(dead), Card("KH"));
        return result == null ? null : result.card;
    }

    @Test
    public void pegsByLevel() {
        assertEquals(Card("2H"), Peg(SkillLevel.Easy, "2H 5D", "10S", "QH"));
        // Over 10S, Easy plays 2H for a count of 12, while Standard plays 5D for 15.
        assertEquals(Card("5D"), Peg(SkillLevel.Standard, "2H 5D", "10S", "QH"));

        // Leading a 5 gives the player a fifteen; every other 4 has been seen.
        assertEquals(Card("5D"), Peg(SkillLevel.Standard, "5D 4H", "", "4C 4D 4S"));
        assertEquals(Card("4H"), Peg(SkillLevel.Pro, "5D 4H", "", "4C 4D 4S"));

        for (SkillLevel skillLevel : SkillLevel.values()) {
            // At 30 the only card, 2H, would make 32, past 31, so every level returns null for a
            // go.
            assertNull(Peg(skillLevel, "2H", "10S 10H QD", "QH"));
        }
    }

    @Test
    public void scoresCards() {
        Random random = new Random(7);
        for (int i = 0; i < 3000; i++) {
            CardDeck deck = new CardDeck();
            ArrayList<Card> hand = new ArrayList<Card>();
            for (int j = 0; j < 4; j++) hand.add(deck.DrawCard());
            Card topCard = deck.DrawCard();
            // The seeded generator drives only the crib flag; the cards come from CardDeck as it
            // gives them.
            boolean isCrib = random.nextBoolean();
            ArrayList<Card> cards = new ArrayList<Card>(hand);
            cards.add(topCard);
            assertEquals(cards.toString(), Total(CribbageGame.GetPointsForHand(true, hand, topCard, isCrib)),
                    ComputerPlayer.GetScoreForCards(cards, topCard, isCrib));
        }

        assertEquals(8, ComputerPlayer.GetScoreForCards(Cards("5H 5S 5D"), Card("5D"), true));
        // The pair of fives scores 2, two fifteens with JS score 4, and nobs adds 1 because JS
        // matches the spade starter.
        assertEquals(7, ComputerPlayer.GetScoreForCards(Cards("JS 5H 5S"), Card("5S"), true));
        assertEquals(0, ComputerPlayer.GetScoreForCards(Cards("2H 8H JH"), Card("JH"), true));
        assertEquals(3, ComputerPlayer.GetScoreForCards(Cards("QD KD JD"), Card("JD"), true));
    }
}
