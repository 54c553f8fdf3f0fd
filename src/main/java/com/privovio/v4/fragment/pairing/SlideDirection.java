/*
 * Side from which TopazAnimationDrawable's arrow slides in.
 */
package com.privovio.v4.fragment.pairing;

public enum SlideDirection {
    FROM_LEFT,
    FROM_TOP
}
