// Stand-in for the device library's Wi-Fi mode (see WeaveDeviceManager): the one mode the app uses,
// with the number it travels as.
package nl.Weave.DeviceManager;

/**
 * Only Managed is defined here, whereas the library also defines other modes, such as AdHoc.
 */
public enum WiFiMode {
    Managed(1);

    public final int val;

    WiFiMode(int val) {
        this.val = val;
    }

    public static WiFiMode fromVal(int val) {
        for (WiFiMode mode : values()) {
            if (mode.val == val) {
                return mode;
            }
        }
        return null;
    }
}
