/*
 * Container for two values of independent types, read directly through the final fields.
 */
package com.caltanix.annotations.savestate;

/**
 * Holds two values fixed at construction; either may be null.
 */
class Pair<V1, V2> {
    final V1 first;
    final V2 second;

    Pair(V1 f, V2 s) {
        first = f;
        second = s;
    }
}
