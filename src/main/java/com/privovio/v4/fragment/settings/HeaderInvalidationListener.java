/*
 * Host-activity callback that BaseSettingsFragment.invalidateHeader reaches by casting
 * getActivity() to this type.
 */
package com.privovio.v4.fragment.settings;

public interface HeaderInvalidationListener {

    void refreshHeader();
}
