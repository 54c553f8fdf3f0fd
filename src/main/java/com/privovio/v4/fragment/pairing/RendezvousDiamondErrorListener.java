/*
 * Try-again and skip callbacks from the thermostat rendezvous error screen.
 */
package com.privovio.v4.fragment.pairing;

public interface RendezvousDiamondErrorListener
{
    void onTryAgain();

    void onSkip();
}
