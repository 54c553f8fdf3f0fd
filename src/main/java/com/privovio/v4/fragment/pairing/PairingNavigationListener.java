/*
 * Callbacks a pairing screen calls on its host to move within the flow; how the host moves is left
 * to the implementation.
 */
package com.privovio.v4.fragment.pairing;

/**
 * Implemented by the pairing host: going back in the flow, and returning to an earlier screen.
 */
public interface PairingNavigationListener {

    void onBackRequested();

    /**
     * Returns to the screen of the named fragment class, if it is in the back stack.
     */
    void replaceFragmentByName(String name);
}
