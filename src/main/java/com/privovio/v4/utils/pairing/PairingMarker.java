/*
 * Package-private class with no fields or methods, only an empty package-private constructor.
 */
package com.privovio.v4.utils.pairing;

class PairingMarker {
    PairingMarker() {
    }
}
