/*
 * Callback through which CustomWhereNameFragment hands a submitted custom where name to its host
 * activity.
 */
package com.privovio.v4.fragment.settings.protect;

public interface CustomNameListener {
    void onCustomNameEntered(String name);
}
