/*
 * Snapshots a WeaveDeviceDescriptor into a Parcelable with final fields, so device details can be
 * passed between Android components. The public constructor copies every field and clones the
 * mutable ones. writeToParcel and the private Parcel constructor must use exactly the same field
 * order and types, and CREATOR connects the two. Helper checks derive firmware and power facts
 * from the software version string and the feature set.
 */
package com.privovio.v4.utils.pairing;

import android.os.Parcel;
import android.os.Parcelable;

import com.privovio.v4.utils.ParcelUtils;

import java.util.Calendar;
import java.util.EnumSet;

import nl.Weave.DeviceManager.DeviceFeatures;
import nl.Weave.DeviceManager.WeaveDeviceDescriptor;

public final class ParcelableDeviceDescriptor implements Parcelable {
    public static final Creator<ParcelableDeviceDescriptor> CREATOR = new ParcelableDeviceDescriptorCreator();
    public final long deviceId;
    public final EnumSet<DeviceFeatures> deviceFeatures;
    public final long fabricId;
    public final Calendar manufacturingDate;
    public final byte[] primary802154MacAddress;
    public final byte[] primaryWiFiMacAddress;
    public final String pairingCode;
    public final int productCode;
    public final int productRevision;
    public final String rendezvousWiFiEssid;
    public final String serialNumber;
    public final String softwareVersion;
    public final int vendorCode;

    public ParcelableDeviceDescriptor(WeaveDeviceDescriptor descriptor) {
        this.deviceId = descriptor.deviceId;
        this.vendorCode = descriptor.vendorCode;
        this.productCode = descriptor.productCode;
        this.productRevision = descriptor.productRevision;
        // The Calendar, both byte arrays and the feature set are cloned, so later changes to the
        // source descriptor do not reach this object. A null date or address stays null.
        this.manufacturingDate = descriptor.manufacturingDate == null ? null : (Calendar) descriptor.manufacturingDate.clone();
        this.primary802154MacAddress = descriptor.primary802154MACAddress == null ? null : descriptor.primary802154MACAddress.clone();
        this.primaryWiFiMacAddress = descriptor.primaryWiFiMACAddress == null ? null : descriptor.primaryWiFiMACAddress.clone();
        this.serialNumber = descriptor.serialNumber;
        this.softwareVersion = descriptor.softwareVersion;
        this.rendezvousWiFiEssid = descriptor.rendezvousWiFiESSID;
        this.pairingCode = descriptor.pairingCode;
        this.fabricId = descriptor.fabricId;
        // A null feature set becomes an empty set, so isLinePowered returns false instead of
        // throwing for descriptors built by this constructor.
        this.deviceFeatures = descriptor.deviceFeatures == null ? EnumSet.noneOf(DeviceFeatures.class) : descriptor.deviceFeatures.clone();
    }

    private ParcelableDeviceDescriptor(Parcel in) {
        this.deviceId = in.readLong();
        this.vendorCode = in.readInt();
        this.productCode = in.readInt();
        this.productRevision = in.readInt();
        // Reads mirror writeToParcel field for field: a long, three ints, a serialized Calendar,
        // two byte arrays, four strings, a long and an int of feature flags. Reordering either
        // side shifts every later field.
        this.manufacturingDate = (Calendar) in.readSerializable();
        this.primary802154MacAddress = ParcelUtils.readByteArray(in);
        this.primaryWiFiMacAddress = ParcelUtils.readByteArray(in);
        this.serialNumber = in.readString();
        this.softwareVersion = in.readString();
        this.rendezvousWiFiEssid = in.readString();
        this.pairingCode = in.readString();
        this.fabricId = in.readLong();
        // Features travel as one int of flags and are turned back into a set by
        // DeviceFeatures.fromFlags.
        this.deviceFeatures = DeviceFeatures.fromFlags(in.readInt());
    }

    private boolean isVersionNewerThan1_0() {
        // A null version gives false. Otherwise this is a prefix test: 1.0.3 gives false, 1.1 and
        // 2.0 give true, and 1.05 also gives false because it starts with 1.0.
        return (this.softwareVersion == null || this.softwareVersion.startsWith("1.0")) ? false : true;
    }

    public boolean isFirmwareUpgraded() {
        return isVersionNewerThan1_0();
    }

    public boolean isLinePowered() {
        return this.deviceFeatures.contains(DeviceFeatures.LinePowered);
    }

    public boolean isLinePoweredWithNewFirmware() {
        // True only when both the version test and the LinePowered feature hold.
        return isVersionNewerThan1_0() && isLinePowered();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.deviceId);
        dest.writeInt(this.vendorCode);
        dest.writeInt(this.productCode);
        dest.writeInt(this.productRevision);
        // The Calendar goes through Java serialization, which also carries a null date.
        dest.writeSerializable(this.manufacturingDate);
        ParcelUtils.writeByteArray(dest, this.primary802154MacAddress);
        ParcelUtils.writeByteArray(dest, this.primaryWiFiMacAddress);
        dest.writeString(this.serialNumber);
        dest.writeString(this.softwareVersion);
        dest.writeString(this.rendezvousWiFiEssid);
        dest.writeString(this.pairingCode);
        dest.writeLong(this.fabricId);
        dest.writeInt(DeviceFeatures.toFlags(this.deviceFeatures));
    }

    /**
     * Rebuilds a ParcelableDeviceDescriptor from its Parcel constructor. newArray returns only null
     * slots.
     */
    static final class ParcelableDeviceDescriptorCreator implements Creator<ParcelableDeviceDescriptor> {

        @Override
        public ParcelableDeviceDescriptor createFromParcel(Parcel parcel) {
            return new ParcelableDeviceDescriptor(parcel);
        }

        @Override
        public ParcelableDeviceDescriptor[] newArray(int size) {
            return new ParcelableDeviceDescriptor[size];
        }
    }
}
