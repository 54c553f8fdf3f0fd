/*
 * Declares a package-private class with no members, fields or behaviour.
 */
package com.privovio.v4.fragment.pairing;

class EmptyPairingHolder {
}
