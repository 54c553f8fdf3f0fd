// Stand-in for the device library's network type (see WeaveDeviceManager): the kinds of network a
// device can be given, each with the number it travels as.
package nl.Weave.DeviceManager;

public enum NetworkType {
    WiFi(1), Thread(2);

    public final int val;

    NetworkType(int val) {
        this.val = val;
    }

    public static NetworkType fromVal(int val) {
        for (NetworkType type : values()) {
            if (type.val == val) {
                return type;
            }
        }
        return null;
    }
}
