/*
 * Callback that receives the index of a selected structure.
 */
package com.privovio.v4.fragment.main;

public interface PositionListener {
    void onStructureSelected(int i);
}
