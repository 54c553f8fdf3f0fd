// Stand-in for the device library's rendezvous criteria (see WeaveDeviceManager): a device answers
// when it matches every target that is set. TargetModes is not checked: the stand-in device is
// always in the mode a user selects by pressing its button.
package nl.Weave.DeviceManager;

public class IdentifyDeviceCriteria {
    // -256 (0xFFFFFFFFFFFFFF00) is the fabric id the app falls back to when it knows none: any fabric.
    static final long ANY_FABRIC = -256L;

    public long TargetFabricId = ANY_FABRIC;
    public long TargetDeviceId = -1L;
    public int TargetVendorId = -1;
    public int TargetProductId = -1;
    public TargetDeviceModes TargetModes;

    boolean matches(WeaveDeviceDescriptor device) {
        return (TargetFabricId == ANY_FABRIC || TargetFabricId == device.fabricId)
                && (TargetDeviceId == -1L || TargetDeviceId == device.deviceId)
                && (TargetVendorId == -1 || TargetVendorId == device.vendorCode)
                && (TargetProductId == -1 || TargetProductId == device.productCode);
    }
}
