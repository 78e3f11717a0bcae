package com.brinotro.cribbageclassic;

import java.util.ArrayList;

/**
 * Points of one kind and the cards that made them. The cards are copied, because callers reuse
 * the list they pass in.
 */
public class ScoringPoints {
	public int Points;
	public ScoreType ScoreType;
	/**
	 * The length of the run, or 0 when the points are not a run.
	 */
	public int RunLength;
	public ArrayList<Card> Cards;

	public ScoringPoints(boolean isPlayer, int points, ScoreType scoreType) {
		this(isPlayer, points, scoreType, 0, new ArrayList<Card>());
	}

	public ScoringPoints(boolean isPlayer, int points, ScoreType scoreType, ArrayList<Card> cards) {
		this(isPlayer, points, scoreType, 0, cards);
	}

	public ScoringPoints(boolean isPlayer, int points, ScoreType scoreType, int runLength) {
		this(isPlayer, points, scoreType, runLength, new ArrayList<Card>());
	}

	public ScoringPoints(boolean isPlayer, int points, ScoreType scoreType, int runLength, ArrayList<Card> cards) {
		this.Points = points;
		this.ScoreType = scoreType;
		this.RunLength = runLength;
		this.Cards = new ArrayList<Card>(cards);
	}
}
