/*
 * Runs a game of cribbage between a human player and the computer as a stage machine. Each public
 * On* method updates the shared hands, crib, counts and scores, then stores the next
 * InteractionStage in CurrentInteractionStage. Play goes from a low-card draw that picks the first
 * crib, through dealing, discards, the top-card flip, pegging and three counts. Each later round
 * passes the crib to the other side, and a game-over check stops play once a score reaches
 * WinningScore. Pegging turns alternate through Go flags and count resets. Hand and crib counts
 * score every subset of the kept cards plus the top card, drop scores a larger set already covers,
 * and add flush and Nobs.
 */
package com.brinotro.cribbageclassic;

import java.util.ArrayList;
import java.util.Collections;

public class CribbageGame {

    /**
     * True when the player owns the crib this round. It decides who gets Nibs, who leads pegging
     * (the other side), and the order of the three counts. OnAcceptCountResultForCrib flips it
     * each round.
     */
    public boolean IsPlayersCrib;

    // User preferences that impact gameplay
    public SkillLevel SkillLevel;

    // Preferences
    public static int WinningScore = 121;

    // Game Status
    public CardDeck CardDeck;
    public int PlayerScore;
    public int ComputerScore;
    /**
     * Cards the player still holds. Discards and each pegging play remove cards, so it is empty
     * once pegging ends.
     */
    public ArrayList<Card> PlayersHand;
    /**
     * Cards the player has played this pegging round. After pegging it holds the four kept cards,
     * and CountHandForPlayer scores these because PlayersHand is empty by then.
     */
    public ArrayList<Card> PlayerPlayedCards;
    public ArrayList<Card> ComputersHand;
    public ArrayList<Card> ComputerPlayedCards;
    /**
     * Cards played since the last count reset. The pegging count, legal plays and pegging points
     * all come from this list.
     */
    public ArrayList<Card> PeggingCardsActive;
    /**
     * Cards from earlier counts in this pegging round, moved here by PeggingCountReset; the
     * computer's card choice receives them as well.
     */
    public ArrayList<Card> PeggingCardsDead;
    /**
     * Running total of point values of PeggingCardsActive; it is added to on each play and set
     * back to 0 on a reset.
     */
    public int CurrentPeggingCount;
    public boolean PlayerPlayedLastPeggingCard; //Decides who scores the last card and who leads after the count is reset
    public ArrayList<Card> Crib;
    public Card TopCard;
    /**
     * Go flags: set when a side cannot or does not play. When both are set, play goes to the
     * last-card point. PeggingCountReset and OnStartPeggingRound clear them.
     */
    public boolean PlayerSaidGo;
    public boolean ComputerSaidGo;
    public InteractionStage CurrentInteractionStage;
    /**
     * Scores copied at the start of pegging, before any pegging points are added.
     */
    public int PlayerScoreAtStartOfPeggingRound;
    public int ComputerScoreAtStartOfPeggingRound;

    // Stats
    public int statsPlayerHandPoints;
    public int statsPlayerCribPoints;
    public int statsPlayerPeggingPoints;
    public int statsComputerHandPoints;
    public int statsComputerCribPoints;
    public int statsComputerPeggingPoints;
    public ArrayList<SubOptimalDiscardPlay> subOptimalDiscards = new ArrayList<SubOptimalDiscardPlay>();
    public ArrayList<SubOptimalPeggingPlay> subOptimalPeggingPlays = new ArrayList<SubOptimalPeggingPlay>();
    public ArrayList<SubOptimalMugginsPlay> subOptimalMugginsPlays = new ArrayList<SubOptimalMugginsPlay>();

    /**
     * True once either side reaches WinningScore; every stage that adds points checks it before
     * going on.
     */
    public boolean IsGameOver(){
        return PlayerScore >= WinningScore || ComputerScore >= WinningScore;
    }

    public boolean PlayerWon(){
        return PlayerScore >= WinningScore;
    }

    /**
     * Requires the player's win and a computer score below 91; at 91 or more it returns false.
     */
    public boolean PlayerWonWithSkunk(){
        return PlayerWon() && ComputerScore < 91;
    }

    /**
     * Both scores start at 0 and every list starts empty. IsPlayersCrib is decided later by the
     * low-card draw, and play begins at ShowAllCardsFaceDown.
     */
    public CribbageGame(SkillLevel skillLevel){
        SkillLevel = skillLevel;
        CardDeck = new CardDeck();
        PlayerScore = 0;
        ComputerScore = 0;
        PlayersHand = new ArrayList<Card>();
        PlayerPlayedCards = new ArrayList<Card>();
        ComputersHand = new ArrayList<Card>();
        ComputerPlayedCards = new ArrayList<Card>();
        PeggingCardsActive = new ArrayList<Card>();
        PeggingCardsDead = new ArrayList<Card>();
        Crib = new ArrayList<Card>();

        InteractionStage newInteractionStage = new InteractionStage();
        newInteractionStage.Stage = Stage.ShowAllCardsFaceDown;
        CurrentInteractionStage = newInteractionStage;
    }

    public void OnShowAllCardsFaceDown(){
        InteractionStage newInteractionStage = new InteractionStage();
        newInteractionStage.Stage = Stage.DrawLowCardForPlayer;
        CurrentInteractionStage = newInteractionStage;
    }

    /**
     * Removing the player's chosen card first means the computer cannot draw that same card.
     */
    public void OnDrawLowCardForPlayer(Card card){
        CardDeck.RemoveCard(card);
        Card computerCard = CardDeck.DrawCard();

        // Just in case the computer card has the same number, keep drawing
        while (card.Number == computerCard.Number)
            computerCard = CardDeck.DrawCard();

        // The lower Number takes the first crib: player 3 against computer 9 gives the player the
        // crib.
        IsPlayersCrib = card.Number < computerCard.Number;

        InteractionStage newInteractionStage = new InteractionStage();
        newInteractionStage.Stage = Stage.ShowSelectedLowCardForComputer;
        newInteractionStage.Cards = new ArrayList<Card>();
        newInteractionStage.Cards.add(computerCard);
        CurrentInteractionStage = newInteractionStage;
    }

    public void OnShowSelectedLowCardForComputer(){
        StartARound();
    }

    /**
     * Clears every per-round list and resets the deck so cards drawn earlier (low cards, the top
     * card) can be dealt again. The player's dealt hand is shown next.
     */
    private void StartARound(){
            Crib.clear();
            ComputersHand.clear();
            PlayersHand.clear();
            ComputerPlayedCards.clear();
            PlayerPlayedCards.clear();
            PeggingCardsActive.clear();
            PeggingCardsDead.clear();
            // The reset must come before DealHandCards, or the round would deal from a deck
            // already missing last round's cards.
            CardDeck.Reset();
            DealHandCards();
            InteractionStage newInteractionStage = new InteractionStage();
            newInteractionStage.Stage = Stage.ShowDealingHands;
            // A copy, so removing discards from PlayersHand later does not change the list handed
            // to the UI.
            newInteractionStage.Cards = new ArrayList<Card>(PlayersHand);
            CurrentInteractionStage = newInteractionStage;
    }

    /**
     * Deals alternately, one card to each side per pass, six passes, so twelve cards leave the
     * deck.
     */
    private void DealHandCards(){
        PlayersHand.clear();
        ComputersHand.clear();
        for (int i = 0; i < 6; i++){
            PlayersHand.add(CardDeck.DrawCard());
            ComputersHand.add(CardDeck.DrawCard());
        }

        //Sort the hand for the UI
        Collections.sort(PlayersHand);
        // The computer's hand is sorted only at the Easy level; at other levels it keeps dealt
        // order.
        if (SkillLevel.Easy == SkillLevel)
            Collections.sort(ComputersHand);
    }

    public void OnShowDealingHands(){
        InteractionStage newInteractionStage = new InteractionStage();
        newInteractionStage.Stage = Stage.SelectDiscardsForPlayer;
        CurrentInteractionStage = newInteractionStage;
    }

    /**
     * Expects exactly two cards, which must be in PlayersHand. Crib is cleared first so it ends
     * with the two player discards followed by the two computer discards, four cards in all.
     */
    public void OnSelectDiscardsForPlayer(ArrayList<Card> cardsToDiscard){
        Crib.clear();
        Crib.add(cardsToDiscard.get(0));
        Crib.add(cardsToDiscard.get(1));
        PlayersHand.remove(cardsToDiscard.get(0));
        PlayersHand.remove(cardsToDiscard.get(1));

        // The second argument tells the computer whether the crib is its own, which is the
        // opposite of IsPlayersCrib.
        ArrayList<Card> computerSelectedDiscards = ComputerPlayer.SelectTwoCardsToDiscardInCrib(SkillLevel, !IsPlayersCrib, ComputersHand);

        Crib.add(computerSelectedDiscards.get(0));
        Crib.add(computerSelectedDiscards.get(1));
        ComputersHand.remove(computerSelectedDiscards.get(0));
        ComputersHand.remove(computerSelectedDiscards.get(1));

        InteractionStage newInteractionStage = new InteractionStage();
        newInteractionStage.Stage = Stage.ShowDiscardsForComputer;
        // The stage carries the computer's discards so the UI can show them.
        newInteractionStage.Cards = computerSelectedDiscards;
        CurrentInteractionStage = newInteractionStage;
    }

    public void OnShowDiscardsForComputer(){
        InteractionStage newInteractionStage = new InteractionStage();
        newInteractionStage.Stage = Stage.PositionCardsForPegging;
        CurrentInteractionStage = newInteractionStage;
    }

    public void OnPositionCardsForPegging(){
        // The top card is drawn only after both discards, from what the deal left in the deck.
        TopCard = CardDeck.DrawCard();

        InteractionStage newInteractionStage = new InteractionStage();
        newInteractionStage.Stage = Stage.ShowTopCardFlip;
        CurrentInteractionStage = newInteractionStage;
    }

    /**
     * A top card with Number 11 scores 2 Nibs points for whichever side owns the crib. Otherwise
     * pegging starts right away.
     */
    public void OnShowTopCardFlip(){
        InteractionStage newInteractionStage = new InteractionStage();
        if (TopCard.Number == 11){
            newInteractionStage.Stage = Stage.ShowNibsPoints;

            newInteractionStage.ScoringPoints = new ArrayList<ScoringPoints>();
            if (IsPlayersCrib){
                ScoringPoints playerPoints = new ScoringPoints(true, 2, ScoreType.Nibs);
                newInteractionStage.ScoringPoints.add(playerPoints);
                PlayerScore += 2;
            }
            else {
                ScoringPoints computerPoints = new ScoringPoints(false, 2, ScoreType.Nibs);
                newInteractionStage.ScoringPoints.add(computerPoints);
                ComputerScore += 2;
            }
        }
        else {
            newInteractionStage.Stage = Stage.StartPeggingRound;
        }
        CurrentInteractionStage = newInteractionStage;
    }

    /**
     * Nibs can end the game, so IsGameOver is checked before pegging begins.
     */
    public void OnShowNibsPoints(){
        if (IsGameOver()) {
            IndicateGameOver();
        }
        else {
            InteractionStage newInteractionStage = new InteractionStage();
            newInteractionStage.Stage = Stage.StartPeggingRound;
            CurrentInteractionStage = newInteractionStage;
        }
    }

    /**
     * Clears all pegging lists, Go flags and the count, and saves the starting scores. The side
     * that does not own the crib plays first: with the player's crib the computer leads.
     */
    public void OnStartPeggingRound(){
        PeggingCardsActive.clear();
        PeggingCardsDead.clear();
        PlayerPlayedCards.clear();
        ComputerPlayedCards.clear();
        PlayerSaidGo = false;
        ComputerSaidGo = false;
        CurrentPeggingCount = 0;
        ComputerScoreAtStartOfPeggingRound = ComputerScore;
        PlayerScoreAtStartOfPeggingRound = PlayerScore;

        if (IsPlayersCrib)
            GetNextPeggingCardForComputer();
        else
            GetNextPeggingCardForPlayer();
    }

    /**
     * Asks the computer for a card. A null result means it cannot play and counts as a Go, and the
     * stage then carries no card. A played card updates the hand, both played lists and the count
     * in one step.
     */
    private void GetNextPeggingCardForComputer(){
        InteractionStage newInteractionStage = new InteractionStage();
        newInteractionStage.Stage = Stage.ShowNextPeggingCardForComputer;

        ComputerPlayer.SelectNextCardForPeggingResult nextCardForPegging = ComputerPlayer.SelectNextCardForPegging(SkillLevel, ComputersHand, PeggingCardsActive, PeggingCardsDead, TopCard);
        if (nextCardForPegging != null){
            // Recording who played last decides the last-card point and who leads after a reset.
            PlayerPlayedLastPeggingCard = false;
            ComputersHand.remove(nextCardForPegging.card);
            PeggingCardsActive.add(nextCardForPegging.card);
            ComputerPlayedCards.add(nextCardForPegging.card);
            CurrentPeggingCount += nextCardForPegging.card.getPointValue();
            newInteractionStage.Cards = new ArrayList<Card>();
            newInteractionStage.Cards.add(nextCardForPegging.card);
        }
        else
            ComputerSaidGo = true;
        CurrentInteractionStage = newInteractionStage;
    }

    /**
     * After a computer Go, the hand ends with the last-card point if the player has also said Go;
     * otherwise the player gets a turn. After a real play, the computer scores its pegging points
     * against the active cards.
     */
    public void OnShowNextPeggingCardForComputer(){
        if (ComputerSaidGo){
            if (PlayerSaidGo)
                ShowLastCardPoints();
            else
                GetNextPeggingCardForPlayer();
        }
        else {
            InteractionStage newInteractionStage = new InteractionStage();
            newInteractionStage.Stage = Stage.ShowPeggingPointsForComputer;
            newInteractionStage.ScoringPoints = GetPeggingPointsForCards(PeggingCardsActive, false);
            for (ScoringPoints scoringPoints : newInteractionStage.ScoringPoints){
                ComputerScore += scoringPoints.Points;
            }
            CurrentInteractionStage = newInteractionStage;
        }
    }

    /**
     * Order matters: game over is checked first, then whether both hands are empty, then a count
     * of exactly 31, and only then does the player's turn come.
     */
    public void OnShowPeggingPointsForComputer(){
        if (IsGameOver()) {
            IndicateGameOver();
        }
        else if (ComputersHand.size() == 0 && PlayersHand.size() == 0){
            // When the last card makes exactly 31, the ThirtyOne score has already been given, so
            // no last-card point is added.
            if (CurrentPeggingCount != 31)
                ShowLastCardPoints();
            else {
                InteractionStage newInteractionStage = new InteractionStage();
                newInteractionStage.Stage = Stage.ShowFinishedPegging;
                CurrentInteractionStage = newInteractionStage;
            }
        }
        else if (CurrentPeggingCount == 31) {
            PeggingCountReset();
        }
        else
            GetNextPeggingCardForPlayer();
    }

    /**
     * Moves the active cards to the dead list, zeroes the count and clears both Go flags so a new
     * count can start from 0.
     */
    private void PeggingCountReset() {
        PeggingCardsDead.addAll(PeggingCardsActive);
        PeggingCardsActive.clear();
        CurrentPeggingCount = 0;
        ComputerSaidGo = false;
        PlayerSaidGo = false;

        InteractionStage newInteractionStage = new InteractionStage();
        newInteractionStage.Stage = Stage.ShowPeggingCountReset;
        CurrentInteractionStage = newInteractionStage;
    }

    /**
     * The side that did not play the last card leads the new count: if the player played last, the
     * computer goes first.
     */
    public void OnShowPeggingCountReset(){
        if (PlayerPlayedLastPeggingCard)
            GetNextPeggingCardForComputer();
        else
            GetNextPeggingCardForPlayer();
    }

    /**
     * Gives 1 point to whichever side played the last card, based on PlayerPlayedLastPeggingCard.
     */
    private void ShowLastCardPoints(){
        InteractionStage newInteractionStage = new InteractionStage();
        newInteractionStage.Stage = Stage.ShowLastCardPoints;

        if (PlayerPlayedLastPeggingCard){
            ScoringPoints newPointsForPlayer = new ScoringPoints(true, 1, ScoreType.LastCard);
            newInteractionStage.ScoringPoints = new ArrayList<ScoringPoints>();
            newInteractionStage.ScoringPoints.add(newPointsForPlayer);
            PlayerScore += 1;
        }
        else {
            ScoringPoints newPointsForComputer = new ScoringPoints(false, 1, ScoreType.LastCard);
            newInteractionStage.ScoringPoints = new ArrayList<ScoringPoints>();
            newInteractionStage.ScoringPoints.add(newPointsForComputer);
            ComputerScore += 1;
        }
        CurrentInteractionStage = newInteractionStage;
    }

    /**
     * With cards still in hand, the count restarts from 0; with both hands empty, pegging ends and
     * counting starts.
     */
    public void OnShowLastCardPoints(){
        if (IsGameOver()) {
            IndicateGameOver();
        }
        else if (ComputersHand.size() == 0 && PlayersHand.size() == 0) {
            InteractionStage newInteractionStage = new InteractionStage();
            newInteractionStage.Stage = Stage.ShowFinishedPegging;
            CurrentInteractionStage = newInteractionStage;
        }
        else {
            PeggingCountReset();
        }
    }

    /**
     * Sums the active cards itself rather than using CurrentPeggingCount. It keeps only hand cards
     * that do not push the total past 31: at a count of 25, a card worth 6 is allowed (31) but a
     * card worth 7 is not (32). An empty result leaves the player only a Go.
     */
    private ArrayList<Card> FindAvailablePeggingCardsForPlayer() {
        int currentPeggingCount = 0;
        for (Card card : PeggingCardsActive) {
            currentPeggingCount += card.getPointValue();
        }
        ArrayList<Card> availablePeggerCards = new ArrayList<Card>();
        for (Card card : PlayersHand) {
            if (card.getPointValue() + currentPeggingCount <= 31) {
                availablePeggerCards.add(card);
            }
        }
        return availablePeggerCards;
    }

    /**
     * The stage lists the cards the player may legally play next.
     */
    private void GetNextPeggingCardForPlayer(){
        InteractionStage newInteractionStage = new InteractionStage();
        newInteractionStage.Stage = Stage.ShowNextPeggingCardForPlayer;
        newInteractionStage.Cards = FindAvailablePeggingCardsForPlayer();
        CurrentInteractionStage = newInteractionStage;
    }

    /**
     * A null card records a Go, and then no points are added. A real card is removed from the
     * hand, added to the active and played lists, and scored against all active cards.
     */
    public void OnGetNextPeggingCardFromPlayer(Card card){
        InteractionStage newInteractionStage = new InteractionStage();
        newInteractionStage.Stage = Stage.ShowPeggingPointsForPlayer;

        if (card != null){
            PlayerPlayedLastPeggingCard = true;
            PlayersHand.remove(card);
            PeggingCardsActive.add(card);
            PlayerPlayedCards.add(card);
            CurrentPeggingCount += card.getPointValue();
            newInteractionStage.ScoringPoints = GetPeggingPointsForCards(PeggingCardsActive, true);
            for (ScoringPoints scoringPoints : newInteractionStage.ScoringPoints){
                PlayerScore += scoringPoints.Points;
            }
        }
        else
            PlayerSaidGo = true;

        CurrentInteractionStage = newInteractionStage;
    }

    /**
     * Checks game over, then whether both hands are empty, then a count of 31, then the Go states.
     * After a player Go with the computer also on Go, the last-card point follows; in every other
     * case the computer plays next.
     */
    public void OnShowPeggingPointsForPlayer() {
        if (IsGameOver()) {
            IndicateGameOver();
        }
        else if (ComputersHand.size() == 0 && PlayersHand.size() == 0) {
            if (CurrentPeggingCount != 31)
                ShowLastCardPoints();
            else {
                InteractionStage newInteractionStage = new InteractionStage();
                newInteractionStage.Stage = Stage.ShowFinishedPegging;
                CurrentInteractionStage = newInteractionStage;
            }
        }
        else if (CurrentPeggingCount == 31)
            PeggingCountReset();
        else if (PlayerSaidGo){
            if (ComputerSaidGo)
                ShowLastCardPoints();
            else
                GetNextPeggingCardForComputer();
        }
        else
            GetNextPeggingCardForComputer();
    }

    /**
     * The side that does not own the crib counts its hand first.
     */
    public void OnShowFinishedPegging(){
        if (IsPlayersCrib)
            CountHandForComputer();
        else
            CountHandForPlayer();
    }

    /**
     * Counts go non-dealer hand, dealer hand, then crib. After the player's hand, the crib follows
     * when the player owns it; otherwise the computer's hand is next. Game over is checked between
     * each count.
     */
    public void OnAcceptCountResultForPlayerHand(){
        if (IsGameOver()) {
            IndicateGameOver();
        }
        else if (IsPlayersCrib){
            CountCribForPlayer();
        }
        else
            CountHandForComputer();
    }

    /**
     * Mirrors OnAcceptCountResultForPlayerHand: the computer's crib follows its own hand, or the
     * player's hand comes next when the player owns the crib.
     */
    public void OnAcceptCountResultForComputerHand(){
        if (IsGameOver()) {
            IndicateGameOver();
        }
        else if (!IsPlayersCrib){
            CountCribForComputer();
        }
        else
            CountHandForPlayer();
    }

    /**
     * Scores the played cards because PlayersHand is emptied during pegging. Points are added to
     * the score before the stage is shown.
     */
    private void CountHandForPlayer(){
        ArrayList<ScoringPoints> points = GetPointsForHand(true, PlayerPlayedCards, TopCard, false);
        for (ScoringPoints scoringPoints : points){
            PlayerScore += scoringPoints.Points;
        }
        InteractionStage newInteractionStage = new InteractionStage();
        newInteractionStage.Stage = Stage.ShowCountResultForPlayerHand;
        newInteractionStage.ScoringPoints = points;
        newInteractionStage.Cards = PlayerPlayedCards;
        CurrentInteractionStage = newInteractionStage;
    }

    /**
     * Same as CountHandForPlayer for the computer, scoring ComputerPlayedCards with the top card.
     */
    private void CountHandForComputer(){
        ArrayList<ScoringPoints> points = GetPointsForHand(false, ComputerPlayedCards, TopCard, false);
        for (ScoringPoints scoringPoints : points) {
            ComputerScore += scoringPoints.Points;
        }
        InteractionStage newInteractionStage = new InteractionStage();
        newInteractionStage.Stage = Stage.ShowCountResultForComputerHand;
        newInteractionStage.ScoringPoints = points;
        newInteractionStage.Cards = ComputerPlayedCards;
        CurrentInteractionStage = newInteractionStage;
    }

    /**
     * Passes isCrib as true, so a flush counts only when all four crib cards and the top card
     * share a suit.
     */
    private void CountCribForPlayer(){
        ArrayList<ScoringPoints> points = GetPointsForHand(true, Crib, TopCard, true);
        for (ScoringPoints scoringPoints : points){
            PlayerScore += scoringPoints.Points;
        }
        InteractionStage newInteractionStage = new InteractionStage();
        newInteractionStage.Stage = Stage.ShowCountResultForPlayerCrib;
        newInteractionStage.ScoringPoints = points;
        newInteractionStage.Cards = Crib;
        CurrentInteractionStage = newInteractionStage;
    }

    private void CountCribForComputer(){
        ArrayList<ScoringPoints> points = GetPointsForHand(false, Crib, TopCard, true);
        for (ScoringPoints scoringPoints : points) {
            ComputerScore += scoringPoints.Points;
        }
        InteractionStage newInteractionStage = new InteractionStage();
        newInteractionStage.Stage = Stage.ShowCountResultForComputerCrib;
        newInteractionStage.ScoringPoints = points;
        newInteractionStage.Cards = Crib;
        CurrentInteractionStage = newInteractionStage;
    }

    /**
     * If no one has won, the crib goes to the other side and a new round is dealt.
     */
    public void OnAcceptCountResultForCrib(){
        if (IsGameOver()) {
            IndicateGameOver();
        }
        else {
            IsPlayersCrib = !IsPlayersCrib;
            StartARound();
        }
    }

    private void IndicateGameOver(){
        InteractionStage newInteractionStage = new InteractionStage();
        newInteractionStage.Stage = Stage.ShowGameOver;
        CurrentInteractionStage = newInteractionStage;
    }

    /**
     * Scores the card just played, the last in cards, against the cards before it in the current
     * count. Trailing matches give a Pair (2), ThreeOfAKind (6) or FourOfAKind (12): 7,7,7 scores
     * 6. A total of 15 or 31 scores 2, and the longest trailing run scores its length. An empty
     * list yields no points.
     */
    public static ArrayList<ScoringPoints> GetPeggingPointsForCards(ArrayList<Card> cards, boolean isPlayer){
        ArrayList<ScoringPoints> scoringPoints = new ArrayList<ScoringPoints>();

        if (cards.size() >= 1) {
            int lastIndex = cards.size() - 1;
            // Only cards that match the last card in an unbroken row count: for 7,8,7 the last two
            // differ, so no pair is scored.
            if (lastIndex > 0 && cards.get(lastIndex).Number == cards.get(lastIndex - 1).Number) {
                if (lastIndex > 1 && cards.get(lastIndex).Number == cards.get(lastIndex - 2).Number) {
                    if (lastIndex > 2 && cards.get(lastIndex).Number == cards.get(lastIndex - 3).Number) {
                        scoringPoints.add(new ScoringPoints(isPlayer, 12, ScoreType.FourOfAKind));
                    } else {
                        scoringPoints.add(new ScoringPoints(isPlayer, 6, ScoreType.ThreeOfAKind));
                    }

                } else {
                    scoringPoints.add(new ScoringPoints(isPlayer, 2, ScoreType.Pair));
                }
            }

            int cardTotal = 0;
            for (Card card : cards) {
                cardTotal += card.getPointValue();
            }

            if (cardTotal == 15)
                scoringPoints.add(new ScoringPoints(isPlayer, 2, ScoreType.Fifteen));

            // Tries the longest trailing window first and shrinks it, stopping at the first run so
            // only one run is scored. For 2,4,6,5, the four-card window has no 3, but the
            // three-card window 4,6,5 is a run worth 3.
            int countToCheckForRun = cards.size();
            while (countToCheckForRun >= 3) {
                // Numbers index a 14-slot array, so a Number above 13 would throw here.
                boolean[] discreteCardNumber = new boolean[14];
                // Starts at 13 so any card in the window can lower it.
                int minCardNumber = 13;
                int smallestIndex = cards.size() - 1;
                for (int i = 0; i < countToCheckForRun; i++) {
                    discreteCardNumber[cards.get(smallestIndex).Number] = true;
                    if (cards.get(smallestIndex).Number < minCardNumber)
                        minCardNumber = cards.get(smallestIndex).Number;
                    smallestIndex--;
                }

                boolean doWeHaveRun = true;
                for (int i = minCardNumber; i < minCardNumber + countToCheckForRun; i++) {
                    // The i > 13 test has to come before the array read: a window like 12,13,13
                    // has a minimum of 12 and a length of 3, so i reaches 14.
                    if (i > 13 ||
                            !discreteCardNumber[i]) {
                        doWeHaveRun = false;
                        break;
                    }
                }
                if (doWeHaveRun) {
                    scoringPoints.add(new ScoringPoints(isPlayer, countToCheckForRun, ScoreType.Run, countToCheckForRun));
                    break;
                } else {
                    countToCheckForRun--;
                }
            }

            // Checked after runs, so ThirtyOne comes after any pair, fifteen and run in the
            // returned list.
            if (cardTotal == 31)
                scoringPoints.add(new ScoringPoints(isPlayer, 2, ScoreType.ThirtyOne));
        }
        return scoringPoints;
    }

    /**
     * Returns the same scores as GetManualPointsForHand without the ManualScoringPoint wrappers.
     */
    public static ArrayList<ScoringPoints> GetPointsForHand(boolean isPlayer, ArrayList<Card> cards, Card topCard, boolean isCrib){
        ArrayList<ManualScoringPoint> manualScoringPoints = GetManualPointsForHand(isPlayer, cards, topCard, isCrib);
        ArrayList<ScoringPoints> scoringPoints = new ArrayList<ScoringPoints>();
        for (ManualScoringPoint manualScoringPoint : manualScoringPoints) {
            scoringPoints.add(manualScoringPoint.ScoringPoints);
        }
        return scoringPoints;
    }

    /**
     * Expects cards to hold four cards, so allCards has five and index 4 is the top card. Every
     * subset of two or more is scored: ten pairs, ten triples, five fours and the full five, 26
     * calls in all. Pairs, triples and runs covered by a larger match are then removed, and flush
     * and Nobs are added.
     */
    public static ArrayList<ManualScoringPoint> GetManualPointsForHand(boolean isPlayer, ArrayList<Card> cards, Card topCard, boolean isCrib) {
        ArrayList<ManualScoringPoint> possibleScoringPoints = new ArrayList<ManualScoringPoint>();
        ArrayList<ScoringPoints> calculatedScoringPoints;

        ArrayList<Card> allCards = new ArrayList<Card>();
        allCards.addAll(cards);
        allCards.add(topCard);

        // One list is cleared and refilled for each subset, and always in ascending index order.
        ArrayList<Card> tempCards = new ArrayList<Card>();
        tempCards.add(allCards.get(0));
        tempCards.add(allCards.get(1));
        calculatedScoringPoints = GetPointsForSubset(isPlayer, tempCards);
        for (ScoringPoints points : calculatedScoringPoints) {
            possibleScoringPoints.add(new ManualScoringPoint(points));
        }

        tempCards.clear();
        tempCards.add(allCards.get(0));
        tempCards.add(allCards.get(2));
        calculatedScoringPoints = GetPointsForSubset(isPlayer, tempCards);
        for (ScoringPoints points : calculatedScoringPoints) {
            possibleScoringPoints.add(new ManualScoringPoint(points));
        }

        tempCards.clear();
        tempCards.add(allCards.get(0));
        tempCards.add(allCards.get(3));
        calculatedScoringPoints = GetPointsForSubset(isPlayer, tempCards);
        for (ScoringPoints points : calculatedScoringPoints) {
            possibleScoringPoints.add(new ManualScoringPoint(points));
        }

        tempCards.clear();
        tempCards.add(allCards.get(0));
        tempCards.add(allCards.get(4));
        calculatedScoringPoints = GetPointsForSubset(isPlayer, tempCards);
        for (ScoringPoints points : calculatedScoringPoints) {
            possibleScoringPoints.add(new ManualScoringPoint(points));
        }

        tempCards.clear();
        tempCards.add(allCards.get(1));
        tempCards.add(allCards.get(2));
        calculatedScoringPoints = GetPointsForSubset(isPlayer, tempCards);
        for (ScoringPoints points : calculatedScoringPoints) {
            possibleScoringPoints.add(new ManualScoringPoint(points));
        }

        tempCards.clear();
        tempCards.add(allCards.get(1));
        tempCards.add(allCards.get(3));
        calculatedScoringPoints = GetPointsForSubset(isPlayer, tempCards);
        for (ScoringPoints points : calculatedScoringPoints) {
            possibleScoringPoints.add(new ManualScoringPoint(points));
        }

        tempCards.clear();
        tempCards.add(allCards.get(1));
        tempCards.add(allCards.get(4));
        calculatedScoringPoints = GetPointsForSubset(isPlayer, tempCards);
        for (ScoringPoints points : calculatedScoringPoints) {
            possibleScoringPoints.add(new ManualScoringPoint(points));
        }

        tempCards.clear();
        tempCards.add(allCards.get(2));
        tempCards.add(allCards.get(3));
        calculatedScoringPoints = GetPointsForSubset(isPlayer, tempCards);
        for (ScoringPoints points : calculatedScoringPoints) {
            possibleScoringPoints.add(new ManualScoringPoint(points));
        }

        tempCards.clear();
        tempCards.add(allCards.get(2));
        tempCards.add(allCards.get(4));
        calculatedScoringPoints = GetPointsForSubset(isPlayer, tempCards);
        for (ScoringPoints points : calculatedScoringPoints) {
            possibleScoringPoints.add(new ManualScoringPoint(points));
        }

        tempCards.clear();
        tempCards.add(allCards.get(3));
        tempCards.add(allCards.get(4));
        calculatedScoringPoints = GetPointsForSubset(isPlayer, tempCards);
        for (ScoringPoints points : calculatedScoringPoints) {
            possibleScoringPoints.add(new ManualScoringPoint(points));
        }

        tempCards.clear();
        tempCards.add(allCards.get(0));
        tempCards.add(allCards.get(1));
        tempCards.add(allCards.get(2));
        calculatedScoringPoints = GetPointsForSubset(isPlayer, tempCards);
        for (ScoringPoints points : calculatedScoringPoints) {
            possibleScoringPoints.add(new ManualScoringPoint(points));
        }

        tempCards.clear();
        tempCards.add(allCards.get(0));
        tempCards.add(allCards.get(1));
        tempCards.add(allCards.get(3));
        calculatedScoringPoints = GetPointsForSubset(isPlayer, tempCards);
        for (ScoringPoints points : calculatedScoringPoints) {
            possibleScoringPoints.add(new ManualScoringPoint(points));
        }

        tempCards.clear();
        tempCards.add(allCards.get(0));
        tempCards.add(allCards.get(1));
        tempCards.add(allCards.get(4));
        calculatedScoringPoints = GetPointsForSubset(isPlayer, tempCards);
        for (ScoringPoints points : calculatedScoringPoints) {
            possibleScoringPoints.add(new ManualScoringPoint(points));
        }

        tempCards.clear();
        tempCards.add(allCards.get(0));
        tempCards.add(allCards.get(2));
        tempCards.add(allCards.get(3));
        calculatedScoringPoints = GetPointsForSubset(isPlayer, tempCards);
        for (ScoringPoints points : calculatedScoringPoints) {
            possibleScoringPoints.add(new ManualScoringPoint(points));
        }

        tempCards.clear();
        tempCards.add(allCards.get(0));
        tempCards.add(allCards.get(2));
        tempCards.add(allCards.get(4));
        calculatedScoringPoints = GetPointsForSubset(isPlayer, tempCards);
        for (ScoringPoints points : calculatedScoringPoints) {
            possibleScoringPoints.add(new ManualScoringPoint(points));
        }

        tempCards.clear();
        tempCards.add(allCards.get(0));
        tempCards.add(allCards.get(3));
        tempCards.add(allCards.get(4));
        calculatedScoringPoints = GetPointsForSubset(isPlayer, tempCards);
        for (ScoringPoints points : calculatedScoringPoints) {
            possibleScoringPoints.add(new ManualScoringPoint(points));
        }

        tempCards.clear();
        tempCards.add(allCards.get(1));
        tempCards.add(allCards.get(2));
        tempCards.add(allCards.get(3));
        calculatedScoringPoints = GetPointsForSubset(isPlayer, tempCards);
        for (ScoringPoints points : calculatedScoringPoints) {
            possibleScoringPoints.add(new ManualScoringPoint(points));
        }

        tempCards.clear();
        tempCards.add(allCards.get(1));
        tempCards.add(allCards.get(2));
        tempCards.add(allCards.get(4));
        calculatedScoringPoints = GetPointsForSubset(isPlayer, tempCards);
        for (ScoringPoints points : calculatedScoringPoints) {
            possibleScoringPoints.add(new ManualScoringPoint(points));
        }

        tempCards.clear();
        tempCards.add(allCards.get(1));
        tempCards.add(allCards.get(3));
        tempCards.add(allCards.get(4));
        calculatedScoringPoints = GetPointsForSubset(isPlayer, tempCards);
        for (ScoringPoints points : calculatedScoringPoints) {
            possibleScoringPoints.add(new ManualScoringPoint(points));
        }

        tempCards.clear();
        tempCards.add(allCards.get(2));
        tempCards.add(allCards.get(3));
        tempCards.add(allCards.get(4));
        calculatedScoringPoints = GetPointsForSubset(isPlayer, tempCards);
        for (ScoringPoints points : calculatedScoringPoints) {
            possibleScoringPoints.add(new ManualScoringPoint(points));
        }

        tempCards.clear();
        tempCards.add(allCards.get(0));
        tempCards.add(allCards.get(1));
        tempCards.add(allCards.get(2));
        tempCards.add(allCards.get(3));
        calculatedScoringPoints = GetPointsForSubset(isPlayer, tempCards);
        for (ScoringPoints points : calculatedScoringPoints) {
            possibleScoringPoints.add(new ManualScoringPoint(points));
        }

        tempCards.clear();
        tempCards.add(allCards.get(0));
        tempCards.add(allCards.get(1));
        tempCards.add(allCards.get(2));
        tempCards.add(allCards.get(4));
        calculatedScoringPoints = GetPointsForSubset(isPlayer, tempCards);
        for (ScoringPoints points : calculatedScoringPoints) {
            possibleScoringPoints.add(new ManualScoringPoint(points));
        }

        tempCards.clear();
        tempCards.add(allCards.get(0));
        tempCards.add(allCards.get(1));
        tempCards.add(allCards.get(3));
        tempCards.add(allCards.get(4));
        calculatedScoringPoints = GetPointsForSubset(isPlayer, tempCards);
        for (ScoringPoints points : calculatedScoringPoints) {
            possibleScoringPoints.add(new ManualScoringPoint(points));
        }

        tempCards.clear();
        tempCards.add(allCards.get(0));
        tempCards.add(allCards.get(2));
        tempCards.add(allCards.get(3));
        tempCards.add(allCards.get(4));
        calculatedScoringPoints = GetPointsForSubset(isPlayer, tempCards);
        for (ScoringPoints points : calculatedScoringPoints) {
            possibleScoringPoints.add(new ManualScoringPoint(points));
        }

        tempCards.clear();
        tempCards.add(allCards.get(1));
        tempCards.add(allCards.get(2));
        tempCards.add(allCards.get(3));
        tempCards.add(allCards.get(4));
        calculatedScoringPoints = GetPointsForSubset(isPlayer, tempCards);
        for (ScoringPoints points : calculatedScoringPoints) {
            possibleScoringPoints.add(new ManualScoringPoint(points));
        }

        tempCards.clear();
        tempCards.add(allCards.get(0));
        tempCards.add(allCards.get(1));
        tempCards.add(allCards.get(2));
        tempCards.add(allCards.get(3));
        tempCards.add(allCards.get(4));
        calculatedScoringPoints = GetPointsForSubset(isPlayer, tempCards);
        for (ScoringPoints points : calculatedScoringPoints) {
            possibleScoringPoints.add(new ManualScoringPoint(points));
        }

        // Sorted before filtering so the covering checks below walk a consistent order.
        Collections.sort(possibleScoringPoints);

        // Need to remove pairs and three of a kinds that are covered by a four of a kind
        // NOTE: If there is a FourOfAKind, then there might be multiple possible 'pairs' in the list, but they are covered by the FourOfAKind and so don't need to be scored
        ArrayList<ManualScoringPoint> pairsToEliminate = new ArrayList<ManualScoringPoint>();
        // A four of a kind absorbs the pairs and triples inside it. Four 5s produce six Pair
        // entries, four ThreeOfAKind entries and one FourOfAKind, and only the 12-point entry is
        // left. Absorbed pairs are also recorded in SubsetScoringPoints, but absorbed triples are
        // not.
        for (ManualScoringPoint manualScoringPoint1 : possibleScoringPoints) {
            if (manualScoringPoint1.ScoringPoints.ScoreType == ScoreType.FourOfAKind) {
                for (ManualScoringPoint manualScoringPoint2 : possibleScoringPoints) {
                    if (manualScoringPoint2.ScoringPoints.ScoreType == ScoreType.Pair) {
                        if (manualScoringPoint1.ScoringPoints.Cards.contains(manualScoringPoint2.ScoringPoints.Cards.get(0)) &&
                                manualScoringPoint1.ScoringPoints.Cards.contains(manualScoringPoint2.ScoringPoints.Cards.get(1))) {
                            pairsToEliminate.add(manualScoringPoint2);
                            manualScoringPoint1.SubsetScoringPoints.add(manualScoringPoint2);
                        }
                    }
                    else if (manualScoringPoint2.ScoringPoints.ScoreType == ScoreType.ThreeOfAKind) {
                        if (manualScoringPoint1.ScoringPoints.Cards.contains(manualScoringPoint2.ScoringPoints.Cards.get(0)) &&
                                manualScoringPoint1.ScoringPoints.Cards.contains(manualScoringPoint2.ScoringPoints.Cards.get(1)) &&
                                manualScoringPoint1.ScoringPoints.Cards.contains(manualScoringPoint2.ScoringPoints.Cards.get(2))) {
                            pairsToEliminate.add(manualScoringPoint2);
                        }
                    }
                }
            }
        }
        // Removal happens after the scan because removing inside the for-each loop would throw
        // ConcurrentModificationException.
        for (ManualScoringPoint pair : pairsToEliminate){
            possibleScoringPoints.remove(pair);
        }

        // Need to remove bad pairs (i.e. ones that don't contain all the cards in the three of a kind)
        pairsToEliminate.clear();
        // A three of a kind absorbs its three pairs: three 7s yield one ThreeOfAKind of 6 instead
        // of 6 + 2 + 2 + 2.
        for (ManualScoringPoint manualScoringPoint1 : possibleScoringPoints) {
            if (manualScoringPoint1.ScoringPoints.ScoreType == ScoreType.ThreeOfAKind) {
                for (ManualScoringPoint manualScoringPoint2 : possibleScoringPoints) {
                    if (manualScoringPoint2.ScoringPoints.ScoreType == ScoreType.Pair) {
                        if (manualScoringPoint1.ScoringPoints.Cards.contains(manualScoringPoint2.ScoringPoints.Cards.get(0)) &&
                                manualScoringPoint1.ScoringPoints.Cards.contains(manualScoringPoint2.ScoringPoints.Cards.get(1))) {
                            pairsToEliminate.add(manualScoringPoint2);
                            manualScoringPoint1.SubsetScoringPoints.add(manualScoringPoint2);
                        }
                    }
                }
            }
        }
        for (ManualScoringPoint pair : pairsToEliminate){
            possibleScoringPoints.remove(pair);
        }

        // Need to remove bad runs (i.e. ones that don't contain all the cards of a better run)
        ArrayList<ManualScoringPoint> runsToEliminate = new ArrayList<ManualScoringPoint>();
        // A run is dropped when all its cards lie inside a longer run; only entries with nonzero
        // RunLength are compared. With 3,4,5,6 plus an unrelated card, the runs 3-4-5 and 4-5-6
        // fall inside 3-4-5-6, leaving 4 points. Runs of equal length are never removed, so
        // 3,4,4,5 keeps both three-card runs, worth 6.
        for (ManualScoringPoint manualScoringPoint1 : possibleScoringPoints) {
            if (manualScoringPoint1.ScoringPoints.ScoreType == ScoreType.Run) {
                for (ManualScoringPoint manualScoringPoint2 : possibleScoringPoints) {
                    if (manualScoringPoint2.ScoringPoints.RunLength != 0 && manualScoringPoint2.ScoringPoints.RunLength < manualScoringPoint1.ScoringPoints.RunLength) {
                        boolean isSubSetOfBetterRun = true;
                        for (Card card : manualScoringPoint2.ScoringPoints.Cards){
                            if (!manualScoringPoint1.ScoringPoints.Cards.contains(card)){
                                isSubSetOfBetterRun = false;
                                break;
                            }
                        }
                        if (isSubSetOfBetterRun)
                            runsToEliminate.add(manualScoringPoint2);
                    }
                }
            }
        }
        for (ManualScoringPoint foundRun : runsToEliminate){
            possibleScoringPoints.remove(foundRun);
        }

        // A flush needs every card in cards to share the first card's suit. In the crib the top
        // card must match too, for 5 points. In a hand, a matching top card gives 5 points, and
        // otherwise the four hand cards alone score 4.
        Suit firstSuit = cards.get(0).Suit;
        boolean existsOneOfDifferentSuit = false;
        for (Card card : cards) {
            if (card.Suit != firstSuit) {
                existsOneOfDifferentSuit = true;
                break;
            }
        }
        if (!existsOneOfDifferentSuit){
            if (isCrib){
                if (topCard.Suit == firstSuit)
                    possibleScoringPoints.add(new ManualScoringPoint(new ScoringPoints(isPlayer, 5, ScoreType.Flush, allCards)));
            }
            else{
                if (topCard.Suit == firstSuit)
                    possibleScoringPoints.add(new ManualScoringPoint(new ScoringPoints(isPlayer, 5, ScoreType.Flush, allCards)));
                else
                    possibleScoringPoints.add(new ManualScoringPoint(new ScoringPoints(isPlayer, 4, ScoreType.Flush, cards)));
            }
        }

        // A hand card with Number 11 in the top card's suit scores 1 Nobs point. The break stops
        // after the first match, so at most one Nobs is added.
        for (Card card : cards) {
            if (card.Number == 11 && card.Suit == topCard.Suit){
                ArrayList<Card> nobsCards = new ArrayList<Card>(1);
                nobsCards.add(card);
                possibleScoringPoints.add(new ManualScoringPoint(new ScoringPoints(isPlayer, 1, ScoreType.Nobs, nobsCards)));
                break;
            }
        }

        Collections.sort(possibleScoringPoints);

        return possibleScoringPoints;
    }

    /**
     * Scores one subset as a whole: a total of 15 gives Fifteen (2). Cards that all share one
     * Number give Pair, ThreeOfAKind or FourOfAKind by size; an all-equal five-card set matches no
     * size and adds nothing. Distinct consecutive Numbers give a run: 5 with 10 is a Fifteen, and
     * 3,4,5 is a run of 3.
     */
    public static ArrayList<ScoringPoints> GetPointsForSubset(boolean isPlayer, ArrayList<Card> cards) {
        ArrayList<ScoringPoints> points = new ArrayList<ScoringPoints>();
        // Check for 15s
        int cardTotal = 0;
        for (Card card : cards){
            cardTotal += card.getPointValue();
        }
        if (cardTotal == 15)
            points.add(new ScoringPoints(isPlayer, 2, ScoreType.Fifteen, cards));

        // Check for 'FourOfAKind'/'ThreeOfAKind'/'Pair' where every card matches the first card
        int number = cards.get(0).Number;
        boolean doAllNumbersMatch = true;
        for (Card card : cards){
            if (number != card.Number) {
                doAllNumbersMatch = false;
                break;
            }
        }
        if (doAllNumbersMatch){
            if (cards.size() == 2)
                points.add(new ScoringPoints(isPlayer, 2, ScoreType.Pair, cards));
            else if (cards.size() == 3)
                points.add(new ScoringPoints(isPlayer, 6, ScoreType.ThreeOfAKind, cards));
            else if (cards.size() == 4)
                points.add(new ScoringPoints(isPlayer, 12, ScoreType.FourOfAKind, cards));
        }

        // Check whether all the cards together form a run
        if (cards.size() > 2) {
            // Numbers index a 14-slot array, so only 0 to 13 are accepted. Any repeated Number
            // rules out a run.
            boolean[] discreteCardNumber = new boolean[14];
            boolean hasDuplicateCards = false;
            int minCardNumber = 13;
            for (Card card : cards){
                if (card.Number < minCardNumber)
                    minCardNumber = card.Number;
                if (discreteCardNumber[card.Number]) {
                    hasDuplicateCards = true;
                    // Leaving early may leave minCardNumber unfinished, but the run check below is
                    // skipped when a duplicate is found.
                    break;
                }
                else
                    discreteCardNumber[card.Number] = true;
            }

            boolean doWeHaveRun = true;
            if (!hasDuplicateCards){
                for (int i = 0; i < cards.size(); i++) {
                    // With n distinct Numbers no higher than 13, the smallest is at most 14 - n,
                    // so minCardNumber + i never passes 13.
                    if (!discreteCardNumber[minCardNumber + i]) {
                        doWeHaveRun = false;
                        break;
                    }
                }
                if (doWeHaveRun) {
                    points.add(new ScoringPoints(isPlayer, cards.size(), ScoreType.Run, cards.size(), cards));
                }
            }
        }
        return points;
    }


}
