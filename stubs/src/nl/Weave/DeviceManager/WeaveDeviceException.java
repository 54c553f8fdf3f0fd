// Stand-in for the device library's device error (see WeaveDeviceManager): a status that the device
// answered with, as a profile and a status code within it.
package nl.Weave.DeviceManager;

public class WeaveDeviceException extends Exception {
    public final int ProfileId;
    public final int StatusCode;

    public WeaveDeviceException(int profileId, int statusCode, String message) {
        super(message);
        this.ProfileId = profileId;
        this.StatusCode = statusCode;
    }
}
