package com.brinotro.cribbageclassic;

import java.util.ArrayList;
import java.util.Random;

/**
 * The 52 cards. Cards are drawn at random and are gone until Reset.
 */
public class CardDeck {
	private ArrayList<Card> cards = new ArrayList<Card>(52);
	private Random random = new Random();

	public CardDeck() {
		Reset();
	}

	public void Reset() {
		cards.clear();
		for (Suit suit : Suit.values()) {
			for (int number = 1; number <= 13; number++) {
				cards.add(new Card(suit, number));
			}
		}
	}

	/**
	 * Removes and returns a random card, or null once the deck is empty.
	 */
	public Card DrawCard() {
		if (cards.isEmpty())
			return null;
		return cards.remove(random.nextInt(cards.size()));
	}

	public void RemoveCard(Card card) {
		cards.remove(card);
	}
}
