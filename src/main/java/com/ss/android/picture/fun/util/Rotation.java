/*
 * The four quarter-turn screen rotations, each carrying its angle in degrees.
 */
package com.ss.android.picture.fun.util;

public enum Rotation {

    DEGREE_0(0), DEGREE_90(90), DEGREE_180(180), DEGREE_270(270);

    private int degrees;

    public int getDegrees() {
        return degrees;
    }

    /**
     * True for the two quarter turns where width and height swap.
     */
    public boolean isSideways() {
        return degrees == 90 || degrees == 270;
    }

    Rotation(int d) {
        degrees = d;
    }

}
