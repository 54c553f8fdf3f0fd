package com.privovio.v4.fragment.history;

/**
 * HistoryDrawerFragment passes the clicked item's key as serialNumber.
 */
public interface OnHistoryRowSelectedListener {
    /**
     * Notifies the listener that a device has been selected.
     */
    public void onRowSelected(String serialNumber);
}
