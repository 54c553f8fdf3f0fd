/*
 * Callbacks from the interconnect error screen to its host activity.
 */
package com.privovio.v4.fragment.pairing;

public interface InterconnectErrorListener
{
    void onInterconnectLearnMore();
    void onInterconnectContinue();
}
