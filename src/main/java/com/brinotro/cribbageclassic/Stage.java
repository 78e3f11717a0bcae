package com.brinotro.cribbageclassic;

/**
 * Each stage of a hand that the UI shows, in the order CribbageGame moves through them.
 */
public enum Stage {
	ShowAllCardsFaceDown,
	DrawLowCardForPlayer,
	ShowSelectedLowCardForComputer,
	ShowDealingHands,
	SelectDiscardsForPlayer,
	ShowDiscardsForComputer,
	PositionCardsForPegging,
	ShowTopCardFlip,
	ShowNibsPoints,
	StartPeggingRound,
	ShowNextPeggingCardForComputer,
	ShowPeggingPointsForComputer,
	ShowPeggingCountReset,
	ShowLastCardPoints,
	ShowNextPeggingCardForPlayer,
	ShowPeggingPointsForPlayer,
	ShowFinishedPegging,
	ShowCountResultForPlayerHand,
	ShowCountResultForComputerHand,
	ShowCountResultForPlayerCrib,
	ShowCountResultForComputerCrib,
	ShowGameOver
}
