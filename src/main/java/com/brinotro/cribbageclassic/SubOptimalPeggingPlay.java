package com.brinotro.cribbageclassic;

/**
 * An entry of the game's play history. CribbageGame keeps a list of these.
 */
public class SubOptimalPeggingPlay {
}
