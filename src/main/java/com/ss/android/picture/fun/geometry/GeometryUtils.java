/*
 * Static plane-geometry helpers on PointF: Euclidean distance, midpoint, and a signed angle in
 * degrees between two vectors, whose size comes from the dot product and whose sign comes from a
 * cross product.
 */
package com.ss.android.picture.fun.geometry;

import android.graphics.PointF;

public class GeometryUtils {

    /**
     * Returns the distance between the two points
     */
    public static final double distance(PointF one, PointF two) {
        float x = Math.abs(one.x - two.x);
        float y = Math.abs(one.y - two.y);
        return Math.sqrt((x * x) + (y * y));
    }

    /**
     * Returns the midpoint between the two points
     */
    public static final PointF midpoint(PointF one, PointF two) {
        PointF point = new PointF();
        point.set((one.x + two.x) / 2, (one.y + two.y) / 2);
        return point;
    }


    /**
     * Returns the signed angle in degrees between the vectors one->two and three->four
     */
    public static final double angleBetween(PointF one, PointF two, PointF three, PointF four) {
        PointF vA = new PointF(two.x - one.x, two.y - one.y);
        PointF vB = new PointF(four.x - three.x, four.y - three.y);
        double lng1 = distance(two, one);
        double lng2 = distance(four, three);
        double cosAB = (vA.x * vB.x + vA.y * vB.y) / (lng1 * lng2);
        // Rounding can push the cosine just outside [-1,1], where acos would return NaN.
        if (cosAB > 1.0)
            cosAB = 1.0;
        if (cosAB < -1.0)
            cosAB = -1.0;

        // This equals vB.x*vA.y - vA.x*vB.y. For one->two = (1,0) and three->four = (0,1) it is
        // -1, giving -90, and swapping the two vectors gives +90. Parallel vectors give zero and
        // take the negative branch.
        float cross = (three.x - four.x) * (one.y - two.y) - (one.x - two.x)
                * (three.y - four.y);
        if (cross > 0.0f) {
            return Math.acos(cosAB) / Math.PI * 180D;
        } else {
            return -(Math.acos(cosAB) / Math.PI * 180D);
        }
    }
}
