// Stand-in for the device library's target device modes (see WeaveDeviceManager): the one mode
// the app targets, the one a user selects by pressing the device's button.
package nl.Weave.DeviceManager;

public enum TargetDeviceModes {
    UserSelectedMode
}
