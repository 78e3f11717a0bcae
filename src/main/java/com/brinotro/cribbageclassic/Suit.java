/*
 * The four suits; test card text names each by its first letter.
 */
package com.brinotro.cribbageclassic;

public enum Suit {
	Heart,
	Spade,
	Club,
	Diamond
}
