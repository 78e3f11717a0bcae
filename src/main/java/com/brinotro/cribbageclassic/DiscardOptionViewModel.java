package com.brinotro.cribbageclassic;

/**
 * One way to split six cards into a four-card hand and two discards, with its scores as text.
 */
public class DiscardOptionViewModel implements Comparable<DiscardOptionViewModel> {
	public boolean IsPlayersCrib;
	public String AvgScoreString;
	public float AvgScoreFloat;
	public String MinScoreString;
	public String MaxScoreString;
	public String CribPointsString;
	public Card Discard0;
	public Card Discard1;
	public Card HandCard0;
	public Card HandCard1;
	public Card HandCard2;
	public Card HandCard3;
	public boolean isPlayedCards;

	/**
	 * The best average comes first.
	 */
	@Override
	public int compareTo(DiscardOptionViewModel another) {
		return Float.compare(another.AvgScoreFloat, AvgScoreFloat);
	}
}
