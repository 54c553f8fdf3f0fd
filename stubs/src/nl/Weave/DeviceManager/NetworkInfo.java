// Stand-in for the device library's network description (see WeaveDeviceManager): one network a
// device sees or has been given, with the fields the app reads and sets.
package nl.Weave.DeviceManager;

public class NetworkInfo {
    public long NetworkId = -1;
    public NetworkType NetworkType_2;
    public String WiFiSSID;
    public WiFiMode WiFiMode_2;
    public WiFiRole WiFiRole_2;
    public WiFiSecurityType WiFiSecurityType_2;
    public byte[] WiFiKey;
    public short WirelessSignalStrength;
    public String ThreadNetworkName;
}
