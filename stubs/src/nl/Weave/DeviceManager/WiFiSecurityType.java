// Stand-in for the device library's Wi-Fi security type (see WeaveDeviceManager): the types the app
// offers, with the number each travels as.
package nl.Weave.DeviceManager;

public enum WiFiSecurityType {
    NotSpecified(-1), None(1), WEP(2), WPAPersonal(3), WPA2Personal(4), WPAEnterprise(5), WPA2Enterprise(6),
    WPA2MixedPersonal(7), WPA2MixedEnterprise(8);

    public final int val;

    WiFiSecurityType(int val) {
        this.val = val;
    }

    public static WiFiSecurityType fromVal(int val) {
        for (WiFiSecurityType type : values()) {
            if (type.val == val) {
                return type;
            }
        }
        return null;
    }
}
