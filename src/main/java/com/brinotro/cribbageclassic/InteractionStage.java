package com.brinotro.cribbageclassic;

import java.util.ArrayList;

/**
 * The stage the UI shows next, with the cards and points that belong to it. Cards and
 * ScoringPoints stay null when the stage has none, as after a go.
 */
public class InteractionStage {
	public Stage Stage;
	public ArrayList<Card> Cards;
	public ArrayList<ScoringPoints> ScoringPoints;
}
