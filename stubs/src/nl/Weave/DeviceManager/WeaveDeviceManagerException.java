// Stand-in for the device library's local error (see WeaveDeviceManager): a failure on the phone's
// side, as one error code (2000 plus an OS error number for OS errors).
package nl.Weave.DeviceManager;

public class WeaveDeviceManagerException extends Exception {
    public final int ErrorCode;

    public WeaveDeviceManagerException(int errorCode, String message) {
        super(message);
        this.ErrorCode = errorCode;
    }
}
