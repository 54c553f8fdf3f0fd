/*
 * Names the pairing paths; UNSET is kept as a value distinct from every real path.
 */
package com.privovio.v4.activity;

enum PairingFlow {
    UNSET,
    SINGLE_DEVICE,
    SECOND_DEVICE_EXISTING,
    SECOND_DEVICE_EXISTING_ADHOC,
    SECOND_DEVICE_NEW,
    SECOND_DEVICE_EXISTING_DIAMOND
}
