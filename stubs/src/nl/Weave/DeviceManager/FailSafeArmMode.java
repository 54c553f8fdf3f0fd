// Stand-in for the device library's fail-safe arm mode (see WeaveDeviceManager): the one mode the
// app arms with.
package nl.Weave.DeviceManager;

public enum FailSafeArmMode {
    Reset(1);

    public final int val;

    FailSafeArmMode(int val) {
        this.val = val;
    }
}
