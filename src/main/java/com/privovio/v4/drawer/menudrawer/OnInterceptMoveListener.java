/*
 * Callback that gets a view, a move delta and x/y coordinates, and returns a boolean.
 */
package com.privovio.v4.drawer.menudrawer;

import android.view.View;

public interface OnInterceptMoveListener {
    public boolean onInterceptMove(View view, int delta, int x, int y);
}
