/*
 * One side a popup may take: tryPlace writes x,y and reports whether it fits.
 */
package com.privovio.v4.widget;

interface Placement {
        int getDirection();
        boolean tryPlace(int anchorX, int anchorY, int[] dstPosition);
    }
