// Stand-in for the device library's reset flags (see WeaveDeviceManager): the app names none, so
// beginResetConfig resets the device's whole configuration.
package nl.Weave.DeviceManager;

public enum ResetFlags {
    ;

    public final int val;

    ResetFlags(int val) {
        this.val = val;
    }
}
