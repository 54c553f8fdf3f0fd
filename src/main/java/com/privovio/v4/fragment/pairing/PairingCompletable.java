/*
 * Lets a host activity tell pairing fragments whether pairing has finished.
 */
package com.privovio.v4.fragment.pairing;

public interface PairingCompletable {

    public boolean isPairingComplete();

}
