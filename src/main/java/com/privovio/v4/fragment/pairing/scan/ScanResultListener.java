/*
 * Implemented by the host activity to receive the bytes of the scanned pairing code.
 */
package com.privovio.v4.fragment.pairing.scan;

public interface ScanResultListener
{

    void onScanResult(byte[] encoded);

}
