package com.brinotro.cribbageclassic;

/**
 * The score of a hand and its crib for one starter card.
 */
public class FlipCardResult implements Comparable<FlipCardResult> {
	public Card Card;
	public int CribScore;
	public boolean IsPlayersCrib;
	public int TotalScore;

	/**
	 * The lowest total comes first.
	 */
	@Override
	public int compareTo(FlipCardResult another) {
		return TotalScore - another.TotalScore;
	}
}
