/*
 * Four edges in ordinal order: left, top, right, bottom.
 */
package com.privovio.v4.drawer.menudrawer;

public enum Position {
    LEFT, TOP, RIGHT, BOTTOM
}
