// Stand-in for the device library's Wi-Fi role (see WeaveDeviceManager): the one role the app uses,
// with the number it travels as.
package nl.Weave.DeviceManager;

/**
 * Only Station is defined here, whereas the library also has AccessPoint.
 */
public enum WiFiRole {
    Station(1);

    public final int val;

    WiFiRole(int val) {
        this.val = val;
    }

    public static WiFiRole fromVal(int val) {
        for (WiFiRole role : values()) {
            if (role.val == val) {
                return role;
            }
        }
        return null;
    }
}
