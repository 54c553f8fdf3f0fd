/*
 * An empty package-private class with no members or behavior.
 */
package com.privovio.v4.utils.pairing;

class PairingStub {
}
