// Stand-in for the device library's device descriptor (see WeaveDeviceManager): who a device is.
// decode reads the stand-in's own text form, which is what a device's QR code holds: UTF-8
// key=value pairs joined by ';', e.g. "code=ABC124;ssid=PROTECT-1A2B;id=1A2B3C4D5E6F7081". Keys:
// id and fabric (hex), vendor, product, revision and features (decimal; features as DeviceFeatures
// flags), made (yyyy-MM-dd), serial, sw (software version), wifimac and threadmac (hex bytes), code
// (pairing code), ssid (rendezvous Wi-Fi ESSID). Any other key, or a pair without '=', is an
// IllegalArgumentException.
package nl.Weave.DeviceManager;

import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.Locale;

/**
 * Holds one device's identity in public fields; decode sets only the fields whose keys appear, so
 * the rest keep Java defaults (0, null, no features), a repeated key keeps its last value, and
 * copy duplicates the feature set so the copy's can change apart from the original's.
 */
public class WeaveDeviceDescriptor implements Cloneable {
    public long deviceId;
    public int vendorCode;
    public int productCode;
    public int productRevision;
    public Calendar manufacturingDate;
    public byte[] primary802154MACAddress;
    public byte[] primaryWiFiMACAddress;
    public String serialNumber;
    public String softwareVersion;
    public String rendezvousWiFiESSID;
    public String pairingCode;
    public long fabricId;
    public EnumSet<DeviceFeatures> deviceFeatures = EnumSet.noneOf(DeviceFeatures.class);

    public static WeaveDeviceDescriptor decode(byte[] encoded) {
        String text = new String(encoded, Charset.forName("UTF-8"));
        WeaveDeviceDescriptor descriptor = new WeaveDeviceDescriptor();
        for (String pair : text.split(";")) {
            int split = pair.indexOf('=');
            if (split < 0) {
                throw new IllegalArgumentException("Not a device descriptor: " + text);
            }
            String value = pair.substring(split + 1);
            switch (pair.substring(0, split)) {
                // Parsed as unsigned hex, so sixteen digits starting 8 to F give a negative long
                // rather than an error.
                case "id": descriptor.deviceId = Long.parseUnsignedLong(value, 16); break;
                case "fabric": descriptor.fabricId = Long.parseUnsignedLong(value, 16); break;
                case "vendor": descriptor.vendorCode = Integer.parseInt(value); break;
                case "product": descriptor.productCode = Integer.parseInt(value); break;
                case "revision": descriptor.productRevision = Integer.parseInt(value); break;
                case "features": descriptor.deviceFeatures = DeviceFeatures.fromFlags(Integer.parseInt(value)); break;
                case "made": descriptor.manufacturingDate = parseDate(value); break;
                case "serial": descriptor.serialNumber = value; break;
                case "sw": descriptor.softwareVersion = value; break;
                case "wifimac": descriptor.primaryWiFiMACAddress = parseHex(value); break;
                case "threadmac": descriptor.primary802154MACAddress = parseHex(value); break;
                case "code": descriptor.pairingCode = value; break;
                case "ssid": descriptor.rendezvousWiFiESSID = value; break;
                default: throw new IllegalArgumentException("Unknown descriptor key in: " + pair);
            }
        }
        return descriptor;
    }

    private static Calendar parseDate(String value) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setLenient(false);
        Calendar date = Calendar.getInstance();
        try {
            date.setTime(format.parse(value));
        } catch (ParseException e) {
            throw new IllegalArgumentException("Bad date: " + value, e);
        }
        return date;
    }

    private static byte[] parseHex(String value) {
        if (value.length() % 2 != 0) {
            throw new IllegalArgumentException("Odd number of hex digits: " + value);
        }
        byte[] bytes = new byte[value.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(value.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    WeaveDeviceDescriptor copy() {
        try {
            WeaveDeviceDescriptor copy = (WeaveDeviceDescriptor) clone();
            copy.deviceFeatures = deviceFeatures.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
