package com.brinotro.cribbageclassic;

/**
 * The kinds of points, in the order a count lists them.
 */
public enum ScoreType {
	Fifteen,
	Pair,
	ThreeOfAKind,
	FourOfAKind,
	Run,
	Flush,
	Nobs,
	Nibs,
	LastCard,
	ThirtyOne
}
