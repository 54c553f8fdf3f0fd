package com.privovio.v4.fragment.history;

/**
 * Receives back requests from history screens. ProtectHistoryFragment sends one when
 * getActivity() implements this interface.
 */
public interface HistoryNavigationListener {
    void onBackRequested();
}
