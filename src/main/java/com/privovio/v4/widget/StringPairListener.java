/*
 * Callback that receives a string's previous and current values when it changes.
 */
package com.privovio.v4.widget;

public interface StringPairListener {
    void onPairChanged(String previous, String current);

}
