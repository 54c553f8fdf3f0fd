/*
 * Continue and learn-more callbacks from the rendezvous error screen.
 */
package com.privovio.v4.fragment.pairing;

public interface RendezvousErrorListener
{
    void onContinue();
    void onLearnMore();
}
