package com.brinotro.cribbageclassic;

import android.graphics.Matrix;

/**
 * One peg on the scoreboard: the scores it moves between, where it is drawn now, and the matrix
 * that places its bitmap there.
 */
public class PegView {
    public int startScore;
    public int endScore;
    public float CurrentX;
    public float CurrentY;
    public Matrix Matrix = new Matrix();
}
