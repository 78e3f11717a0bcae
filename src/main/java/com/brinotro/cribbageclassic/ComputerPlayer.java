package com.brinotro.cribbageclassic;

import java.util.ArrayList;

/**
 * The computer opponent's choices, and the scoring that the discard analysis rests on.
 */
public class ComputerPlayer {

    public static class SelectNextCardForPeggingResult {
        public Card card;
    }

    public static class GetScoreForPossibleDiscardsResult {
        public float averageScore;
        public int minScore;
        public int maxScore;
    }

    public static class FindOptimalCribDiscardsResult {
        public ArrayList<Card> cards;
        public float optimalScore;
    }

    /**
     * Easy gives up the first two cards of the hand, which CribbageGame sorts at Easy, so its two
     * lowest. Standard and Pro give up the two with the best average score.
     */
    public static ArrayList<Card> SelectTwoCardsToDiscardInCrib(SkillLevel skillLevel, boolean isComputersCrib, ArrayList<Card> hand) {
        if (skillLevel == SkillLevel.Easy) {
            ArrayList<Card> discards = new ArrayList<Card>(2);
            discards.add(hand.get(0));
            discards.add(hand.get(1));
            return discards;
        }
        return FindOptimalCribDiscards(hand, isComputersCrib).cards;
    }

    /**
     * Returns null (go) when no card keeps the count at 31 or less. Easy plays the first card that
     * fits, Standard the one that scores most now, and Pro the one that scores most now less the
     * most the player could score in reply with a card the computer has not seen. Ties go to the
     * earlier card in the hand.
     */
    public static SelectNextCardForPeggingResult SelectNextCardForPegging(SkillLevel skillLevel, ArrayList<Card> hand, ArrayList<Card> activeCards, ArrayList<Card> deadCards, Card topCard) {
        int count = 0;
        for (Card card : activeCards) {
            count += card.getPointValue();
        }

        ArrayList<Card> unseenCards = null;
        if (skillLevel == SkillLevel.Pro) {
            CardDeck deck = new CardDeck();
            for (Card card : hand) deck.RemoveCard(card);
            for (Card card : activeCards) deck.RemoveCard(card);
            for (Card card : deadCards) deck.RemoveCard(card);
            deck.RemoveCard(topCard);
            unseenCards = new ArrayList<Card>();
            for (Card card = deck.DrawCard(); card != null; card = deck.DrawCard()) {
                unseenCards.add(card);
            }
        }

        Card bestCard = null;
        int bestValue = Integer.MIN_VALUE;
        for (Card card : hand) {
            if (count + card.getPointValue() > 31)
                continue;
            if (skillLevel == SkillLevel.Easy) {
                bestCard = card;
                break;
            }

            ArrayList<Card> playedCards = new ArrayList<Card>(activeCards);
            playedCards.add(card);
            int value = GetPeggingScore(playedCards);

            if (unseenCards != null) {
                int bestReply = 0;
                for (Card reply : unseenCards) {
                    if (count + card.getPointValue() + reply.getPointValue() > 31)
                        continue;
                    playedCards.add(reply);
                    bestReply = Math.max(bestReply, GetPeggingScore(playedCards));
                    playedCards.remove(playedCards.size() - 1);
                }
                value -= bestReply;
            }

            if (value > bestValue) {
                bestValue = value;
                bestCard = card;
            }
        }

        if (bestCard == null)
            return null;
        SelectNextCardForPeggingResult result = new SelectNextCardForPeggingResult();
        result.card = bestCard;
        return result;
    }

    private static int GetPeggingScore(ArrayList<Card> cards) {
        int score = 0;
        for (ScoringPoints scoringPoints : CribbageGame.GetPeggingPointsForCards(cards, false)) {
            score += scoringPoints.Points;
        }
        return score;
    }

    /**
     * Tries every starter that is not among the six cards. Each total is the hand's score plus
     * the crib's score from the two discards in one's own crib, or minus it in the other's.
     */
    public static GetScoreForPossibleDiscardsResult GetAverageScoreForPossibleDiscards(ArrayList<Card> hand, ArrayList<Card> discards, boolean isOwnCrib) {
        CardDeck deck = new CardDeck();
        for (Card card : hand) deck.RemoveCard(card);
        for (Card card : discards) deck.RemoveCard(card);

        ArrayList<Card> handCards = new ArrayList<Card>(hand);
        ArrayList<Card> cribCards = new ArrayList<Card>(discards);
        GetScoreForPossibleDiscardsResult result = new GetScoreForPossibleDiscardsResult();
        result.minScore = Integer.MAX_VALUE;
        result.maxScore = Integer.MIN_VALUE;
        int totalScore = 0;
        int starterCount = 0;
        for (Card card = deck.DrawCard(); card != null; card = deck.DrawCard()) {
            handCards.add(card);
            cribCards.add(card);
            int handScore = GetScoreForCards(handCards, card, false);
            int cribScore = GetScoreForCards(cribCards, card, true);
            handCards.remove(card);
            cribCards.remove(card);

            int score = isOwnCrib ? handScore + cribScore : handScore - cribScore;
            totalScore += score;
            starterCount++;
            result.minScore = Math.min(result.minScore, score);
            result.maxScore = Math.max(result.maxScore, score);
        }
        result.averageScore = (float) totalScore / starterCount;
        return result;
    }

    /**
     * Tries all 15 ways to discard two of the six cards and keeps the best average. The first of
     * equal averages wins.
     */
    public static FindOptimalCribDiscardsResult FindOptimalCribDiscards(ArrayList<Card> cards, boolean isOwnCrib) {
        FindOptimalCribDiscardsResult result = new FindOptimalCribDiscardsResult();
        for (int i = 0; i < cards.size(); i++) {
            for (int j = i + 1; j < cards.size(); j++) {
                ArrayList<Card> hand = new ArrayList<Card>(4);
                ArrayList<Card> discards = new ArrayList<Card>(2);
                for (int k = 0; k < cards.size(); k++) {
                    if (k == i || k == j)
                        discards.add(cards.get(k));
                    else
                        hand.add(cards.get(k));
                }
                float averageScore = GetAverageScoreForPossibleDiscards(hand, discards, isOwnCrib).averageScore;
                if (result.cards == null || averageScore > result.optimalScore) {
                    result.cards = discards;
                    result.optimalScore = averageScore;
                }
            }
        }
        return result;
    }

    /**
     * Scores cards that already hold topCard: five for a hand, or three for two discards in the
     * crib. Fifteens, pairs and runs count in every subset; nobs is a jack other than topCard in
     * topCard's suit. A flush counts only with five cards: at least the four besides topCard in a
     * hand, all five in a crib.
     */
    public static int GetScoreForCards(ArrayList<Card> cards, Card topCard, boolean isCrib) {
        int score = 0;
        int size = cards.size();

        for (int subset = 1; subset < (1 << size); subset++) {
            int cardTotal = 0;
            for (int i = 0; i < size; i++) {
                if ((subset & (1 << i)) != 0)
                    cardTotal += cards.get(i).getPointValue();
            }
            if (cardTotal == 15)
                score += 2;
        }

        int[] numberCounts = new int[15];
        for (int i = 0; i < size; i++) {
            numberCounts[cards.get(i).Number]++;
            for (int j = i + 1; j < size; j++) {
                if (cards.get(i).Number == cards.get(j).Number)
                    score += 2;
            }
        }

        // Each run of three or more numbers scores its length once for every way to pick one card
        // of each number, so 3,4,4,5 scores two runs of 3.
        int runLength = 0;
        int runWays = 1;
        for (int number = 1; number <= 14; number++) {
            if (numberCounts[number] > 0) {
                runLength++;
                runWays *= numberCounts[number];
            } else {
                if (runLength >= 3)
                    score += runLength * runWays;
                runLength = 0;
                runWays = 1;
            }
        }

        if (size == 5) {
            boolean isFlush = true;
            Suit suit = null;
            boolean topCardSkipped = false;
            for (Card card : cards) {
                if (!topCardSkipped && card.equals(topCard)) {
                    topCardSkipped = true;
                    continue;
                }
                if (suit == null)
                    suit = card.Suit;
                else if (card.Suit != suit)
                    isFlush = false;
            }
            if (isFlush) {
                if (topCard.Suit == suit)
                    score += 5;
                else if (!isCrib)
                    score += 4;
            }
        }

        for (Card card : cards) {
            if (card.Number == 11 && card.Suit == topCard.Suit && !card.equals(topCard)) {
                score += 1;
                break;
            }
        }
        return score;
    }
}
