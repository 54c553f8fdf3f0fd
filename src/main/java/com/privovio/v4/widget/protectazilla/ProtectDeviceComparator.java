/*
 * Adapts the raw Comparator interface to DeviceInfo by casting both arguments and passing them to
 * ProtectStatus.compareDevices, so alerting devices sort ahead of the rest.
 */
package com.privovio.v4.widget.protectazilla;

import com.privovio.v4.data.account.DeviceInfo;

import java.util.Comparator;

final class ProtectDeviceComparator implements Comparator {
    @Override
    public int compare(final Object lhs, final Object rhs) {
        return compareDeviceInfo((DeviceInfo) lhs, (DeviceInfo) rhs);
    }

    public int compareDeviceInfo(DeviceInfo lhs, DeviceInfo rhs) {
        new StringBuilder("lhs null: ").append(lhs == null).append(" rhs null: ").append(rhs == null);
        return ProtectStatus.compareDevices(lhs, rhs);
    }
}
