/*
 * Converts Weave NetworkInfo entries into Parcelable objects with final fields, so network details
 * can move between Android components. The NetworkInfo constructor copies fields by reference.
 * writeToParcel flattens each enum to its val int, and the Parcel constructor rebuilds it with
 * fromVal in the same order. fromNetworkInfoArray converts a whole array at once.
 */
package com.privovio.v4.utils.pairing;

import android.os.Parcel;
import android.os.Parcelable;

import com.privovio.v4.utils.ParcelUtils;

import java.util.ArrayList;

import nl.Weave.DeviceManager.NetworkInfo;
import nl.Weave.DeviceManager.NetworkType;
import nl.Weave.DeviceManager.WiFiMode;
import nl.Weave.DeviceManager.WiFiRole;
import nl.Weave.DeviceManager.WiFiSecurityType;

public class ParcelableNetworkInfo implements Parcelable {
    public static final Creator<ParcelableNetworkInfo> CREATOR = new NetworkInfoCreator();
    public final NetworkType networkType;
    public final long networkId;
    public final byte[] wifiKey;
    public final WiFiMode wifiMode;
    public final WiFiRole wifiRole;
    public final WiFiSecurityType wifiSecurityType;
    public final String wifiSsid;
    public final short signalStrength;

    public ParcelableNetworkInfo(NetworkInfo info) {
        this.networkType = info.NetworkType_2;
        this.networkId = info.NetworkId;
        this.wifiSsid = info.WiFiSSID;
        this.wifiMode = info.WiFiMode_2;
        this.wifiRole = info.WiFiRole_2;
        this.wifiSecurityType = info.WiFiSecurityType_2;
        // The key array is shared with the source NetworkInfo, not cloned.
        this.wifiKey = info.WiFiKey;
        this.signalStrength = info.WirelessSignalStrength;
    }

    public ParcelableNetworkInfo(Parcel in) {
        this.networkType = NetworkType.fromVal(in.readInt());
        this.networkId = in.readLong();
        this.wifiSsid = in.readString();
        this.wifiMode = WiFiMode.fromVal(in.readInt());
        this.wifiRole = WiFiRole.fromVal(in.readInt());
        this.wifiSecurityType = WiFiSecurityType.fromVal(in.readInt());
        this.wifiKey = ParcelUtils.readByteArray(in);
        // The short was written widened to an int and is narrowed back here, so a value such as
        // -70 survives the round trip unchanged.
        this.signalStrength = (short) in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match the Parcel constructor exactly: type, id, SSID, mode, role,
        // security type, key, then signal strength.
        dest.writeInt(this.networkType.val);
        dest.writeLong(this.networkId);
        dest.writeString(this.wifiSsid);
        dest.writeInt(this.wifiMode.val);
        dest.writeInt(this.wifiRole.val);
        dest.writeInt(this.wifiSecurityType.val);
        ParcelUtils.writeByteArray(dest, this.wifiKey);
        dest.writeInt(this.signalStrength);
    }

    public static ArrayList<ParcelableNetworkInfo> fromNetworkInfoArray(NetworkInfo[] networkInfoArray) {
        // Presized to the array length; the output keeps the input order, with one entry per
        // element.
        ArrayList<ParcelableNetworkInfo> infoList = new ArrayList<>(networkInfoArray.length);
        for (NetworkInfo info : networkInfoArray) {
            infoList.add(new ParcelableNetworkInfo(info));
        }
        return infoList;
    }
}
