/*
 * Click payload tagged on the Protect drawer item: a device key plus an optional secondary key
 * whose absence marks the item as primary-only.
 */
package com.privovio.v4.drawer;

class ProtectDrawerItem {

    public String settingsKey;
    public String secondaryKey;

    ProtectDrawerItem(String key, String secondary) {
        this.settingsKey = key;
        this.secondaryKey = secondary;
    }

    public boolean isPrimaryOnly() {
        return (secondaryKey == null);
    }
}
