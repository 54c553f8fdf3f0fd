// Stand-in for the device library's device features (see WeaveDeviceManager), each a bit of the int
// form that descriptors carry.
package nl.Weave.DeviceManager;

import java.util.EnumSet;

public enum DeviceFeatures {
    LinePowered(1);

    public final int val;

    DeviceFeatures(int val) {
        this.val = val;
    }

    public static EnumSet<DeviceFeatures> fromFlags(int flags) {
        EnumSet<DeviceFeatures> features = EnumSet.noneOf(DeviceFeatures.class);
        for (DeviceFeatures feature : values()) {
            if ((flags & feature.val) != 0) {
                features.add(feature);
            }
        }
        return features;
    }

    public static int toFlags(EnumSet<DeviceFeatures> features) {
        int flags = 0;
        for (DeviceFeatures feature : features) {
            flags |= feature.val;
        }
        return flags;
    }
}
