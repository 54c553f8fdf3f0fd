/*
 * Host-activity callbacks for the choice between typing and scanning the pairing code.
 */
package com.privovio.v4.fragment.pairing;

public interface EntryTypeSelectListener {
    void onEnterCodeSelected();

    void onScanCodeSelected();
}
