/*
 * Parcelable record of the state of a pairing flow: device, Wi-Fi settings, stage, timing, attempt
 * count and error code. writeToParcel writes fields in a fixed order, and the Parcel constructor
 * reads them back in the same order. deviceType and isDeviceReady are not written, so a restored
 * copy holds their field defaults. equals and hashCode cover every field, including those two.
 */
package com.privovio.v4.activity;

import android.os.Parcel;
import android.os.Parcelable;

import com.privovio.v4.data.cloud.state.DeviceType;
import com.privovio.v4.data.cloud.state.OnOffMode;
import com.privovio.v4.utils.ParcelUtils;
import com.privovio.v4.utils.pairing.ParcelableDeviceDescriptor;

import nl.Weave.DeviceManager.WiFiSecurityType;

final class PairingState implements Parcelable {
    /**
     * Android calls createFromParcel to rebuild an instance and newArray to size typed arrays.
     */
    public static final Creator<PairingState> CREATOR = new Creator<PairingState>() {
        @Override
        public PairingState createFromParcel(Parcel source) {
            return new PairingState(source);
        }

        @Override
        public PairingState[] newArray(int size) {
            return new PairingState[size];
        }
    };
    public DeviceType deviceType = DeviceType.UNKNOWN;
    public String ipAddress;
    public OnOffMode pairingStage = OnOffMode.OFF;
    public WiFiSecurityType securityType = WiFiSecurityType.NotSpecified;
    public String timezone;
    public int attemptCount = 0;
    public String ssid;
    public String locale;
    public PairingFlow pairingMode = PairingFlow.UNSET;
    public int errorCode = 0;
    public String serialNumber;
    public boolean isWifiConfigured = false;
    public boolean wifiConnected = false;
    public boolean isDeviceReady = false;
    public boolean hasPassword;
    public ParcelableDeviceDescriptor primaryDevice;
    public ParcelableDeviceDescriptor secondaryDevice;
    public long startTime = -1;
    public long endTime = Long.MIN_VALUE;
    public String passphrase = "";

    PairingState() {
    }

    /**
     * Reads must follow writeToParcel's order exactly; moving or adding a field on one side only
     * shifts every later read.
     */
    PairingState(Parcel source) {
        this.serialNumber = source.readString();
        // The enums travel through writeSerializable, so each is cast back here; a null value
        // written round-trips as null.
        this.securityType = (WiFiSecurityType) source.readSerializable();
        this.hasPassword = ParcelUtils.readBoolean(source);
        this.pairingMode = (PairingFlow) source.readSerializable();
        this.ssid = source.readString();
        this.ipAddress = source.readString();
        this.timezone = source.readString();
        this.locale = source.readString();
        // The stage travels as its int level and is rebuilt with fromLevel, the inverse of
        // getLevel in writeToParcel.
        this.pairingStage = OnOffMode.fromLevel(source.readInt());
        this.isWifiConfigured = ParcelUtils.readBoolean(source);
        this.startTime = source.readLong();
        this.endTime = source.readLong();
        this.passphrase = source.readString();
        this.attemptCount = source.readInt();
        this.errorCode = source.readInt();
        this.wifiConnected = ParcelUtils.readBoolean(source);
        // The class loader lets readParcelable find ParcelableDeviceDescriptor.
        this.primaryDevice = source.readParcelable(ParcelableDeviceDescriptor.class.getClassLoader());
        this.secondaryDevice = source.readParcelable(ParcelableDeviceDescriptor.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.serialNumber);
        dest.writeSerializable(this.securityType);
        ParcelUtils.writeBoolean(dest, this.hasPassword);
        dest.writeSerializable(this.pairingMode);
        dest.writeString(this.ssid);
        dest.writeString(this.ipAddress);
        dest.writeString(this.timezone);
        dest.writeString(this.locale);
        // pairingStage must be non-null here because getLevel() is called on it.
        dest.writeInt(this.pairingStage.getLevel());
        ParcelUtils.writeBoolean(dest, this.isWifiConfigured);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.passphrase);
        dest.writeInt(this.attemptCount);
        dest.writeInt(this.errorCode);
        ParcelUtils.writeBoolean(dest, this.wifiConnected);
        dest.writeParcelable(this.primaryDevice, 0);
        dest.writeParcelable(this.secondaryDevice, 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PairingState that = (PairingState) o;
        if (this.endTime != that.endTime) {
            return false;
        }
        if (this.wifiConnected != that.wifiConnected) {
            return false;
        }
        if (this.isWifiConfigured != that.isWifiConfigured) {
            return false;
        }
        if (this.attemptCount != that.attemptCount) {
            return false;
        }
        if (this.isDeviceReady != that.isDeviceReady) {
            return false;
        }
        if (this.hasPassword != that.hasPassword) {
            return false;
        }
        if (this.startTime != that.startTime) {
            return false;
        }
        if (this.errorCode != that.errorCode) {
            return false;
        }
        if (this.deviceType != that.deviceType) {
            return false;
        }
        // Null-safe check: two nulls count as equal, and null against a non-null value does not.
        if (this.primaryDevice != null ? !this.primaryDevice.equals(that.primaryDevice) : that.primaryDevice != null) {
            return false;
        }
        if (this.passphrase != null ? !this.passphrase.equals(that.passphrase) : that.passphrase != null) {
            return false;
        }
        if (this.secondaryDevice != null ? !this.secondaryDevice.equals(that.secondaryDevice) : that.secondaryDevice != null) {
            return false;
        }
        if (this.pairingStage != that.pairingStage) {
            return false;
        }
        if (this.ssid != null ? !this.ssid.equals(that.ssid) : that.ssid != null) {
            return false;
        }
        if (this.serialNumber != null ? !this.serialNumber.equals(that.serialNumber) : that.serialNumber != null) {
            return false;
        }
        if (this.securityType != that.securityType) {
            return false;
        }
        if (this.pairingMode != that.pairingMode) {
            return false;
        }
        if (this.locale != null ? !this.locale.equals(that.locale) : that.locale != null) {
            return false;
        }
        if (this.timezone != null ? !this.timezone.equals(that.timezone) : that.timezone != null) {
            return false;
        }
        if (this.ipAddress == null) {
            if (that.ipAddress != null) {
                return false;
            }
        } else if (!this.ipAddress.equals(that.ipAddress)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.serialNumber != null ? this.serialNumber.hashCode() : 0;
        result = 31 * result + (this.securityType != null ? this.securityType.hashCode() : 0);
        result = 31 * result + (this.hasPassword ? 1 : 0);
        result = 31 * result + (this.pairingMode != null ? this.pairingMode.hashCode() : 0);
        result = 31 * result + (this.ssid != null ? this.ssid.hashCode() : 0);
        result = 31 * result + (this.ipAddress != null ? this.ipAddress.hashCode() : 0);
        result = 31 * result + (this.timezone != null ? this.timezone.hashCode() : 0);
        result = 31 * result + (this.locale != null ? this.locale.hashCode() : 0);
        result = 31 * result + (this.pairingStage != null ? this.pairingStage.hashCode() : 0);
        result = 31 * result + (this.isWifiConfigured ? 1 : 0);
        // Each long is folded by XORing its halves. For the default startTime of -1 that gives
        // 0xFFFFFFFF00000000, whose low int is 0. For the default endTime of Long.MIN_VALUE it
        // gives Integer.MIN_VALUE.
        result = 31 * result + (int) (this.startTime ^ (this.startTime >>> 32));
        result = 31 * result + (int) (this.endTime ^ (this.endTime >>> 32));
        result = 31 * result + (this.passphrase != null ? this.passphrase.hashCode() : 0);
        result = 31 * result + this.attemptCount;
        result = 31 * result + this.errorCode;
        result = 31 * result + (this.wifiConnected ? 1 : 0);
        result = 31 * result + (this.primaryDevice != null ? this.primaryDevice.hashCode() : 0);
        result = 31 * result + (this.secondaryDevice != null ? this.secondaryDevice.hashCode() : 0);
        result = 31 * result + (this.deviceType != null ? this.deviceType.hashCode() : 0);
        result = 31 * result + (this.isDeviceReady ? 1 : 0);
        return result;
    }
}
