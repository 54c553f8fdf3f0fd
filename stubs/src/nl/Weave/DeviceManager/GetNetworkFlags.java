// Stand-in for the device library's get-networks flags (see WeaveDeviceManager): IncludeCredentials
// makes beginGetNetworks report each network's key.
package nl.Weave.DeviceManager;

public enum GetNetworkFlags {
    IncludeCredentials(1);

    public final int val;

    GetNetworkFlags(int val) {
        this.val = val;
    }
}
