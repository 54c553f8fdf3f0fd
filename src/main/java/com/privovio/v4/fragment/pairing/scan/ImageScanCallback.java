/*
 * Receives the outcome of a background image scan and the symbols that were decoded.
 */
package com.privovio.v4.fragment.pairing.scan;

import net.sourceforge.zbar.SymbolSet;

public interface ImageScanCallback
{

    void onScanComplete(boolean success, SymbolSet symbols);

}
