package com.privovio.v4.drawer;

/**
 * Must be implemented by whatever a SettingsDrawerFragment's getActivity() returns, or header
 * clicks throw.
 */
public interface DrawerHeaderListener {
    void onAccountPressed();
    void onMessagePressed();
}
