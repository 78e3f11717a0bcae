/*
 * Holds a card's suit and number (1 = ace to 13 = king), with its cribbage point value, a short
 * label, and equality, hashing and ordering.
 */
package com.brinotro.cribbageclassic;

public class Card implements Comparable<Card> {
	public Suit Suit;
	public int Number;
	
	public Card(Suit suit, int number){
		this.Suit = suit;
		this.Number = number;
	}
	
	public int getPointValue(){
		// Face cards count 10, e.g. a queen (12) gives 10; other numbers are returned unchanged.
		return Number > 10 ? 10 : Number;
	}
	
	@Override
    public String toString() {
		String string = null;
		if (Number == 1) {
			string ="A_" + Suit.toString();
		}
		else if (Number < 11) {
			string = Number + "_" + Suit.toString();
		}
		else if (Number == 11) {
			string ="J_" + Suit.toString();
		}
		else if (Number == 12) {
			string ="Q_" + Suit.toString();
		}
		else {
			string ="K_" + Suit.toString();
		}
        return string;
    }
	
	@Override
	public int hashCode() {		
		return (21 + Suit.hashCode()) * 7 + Number;
	}
	
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Card))
			return false;
		if (o == this)
			return true;

		Card c = (Card) o;
		return Suit == c.Suit && Number == c.Number;
	}

	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(Card another) {		
		// Orders by number alone, so a 5 of hearts and a 5 of spades compare as 0 though equals is
		// false.
		return Number - another.Number;
	}
}
