/*
 * Holds a fabric name and the product/key pairs in that fabric, and passes them between Android
 * components as a Parcelable. writeToParcel writes the name, then the pair array through
 * ParcelUtils. equals and hashCode both use the name and the pair array compared element by
 * element.
 */
package com.privovio.v4.data.account;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.privovio.v4.data.cloud.state.DeviceType;
import com.privovio.v4.utils.ParcelUtils;

import java.util.Arrays;

public final class FabricInfo implements Parcelable {

    /**
     * Rebuilding from a parcel goes through FabricInfoCreator. It has to read the name first and
     * then the pair array, the order writeToParcel uses.
     */
    public static final Creator<FabricInfo> CREATOR = new FabricInfoCreator();
    private final String name;
    private final ProductKeyPair[] pairs;

    /**
     * A null name becomes an empty string and null pairs become an empty array, so the other
     * methods never see null fields. Copying the array means later writes to the caller's array do
     * not reach this object.
     */
    public FabricInfo(String name, ProductKeyPair[] pairs) {
        // Defend against null sources
        this.name = name != null ? name : "";
        if (pairs == null) {
            this.pairs = new ProductKeyPair[0];
        } else {
            // Do a defensive copy of the array
            this.pairs = new ProductKeyPair[pairs.length];
            System.arraycopy(pairs, 0, this.pairs, 0, pairs.length);
        }
    }

    public String getName() {
        return name;
    }

    /** The name is the fabric id, in hex. */
    public String getFabricId() {
        return name;
    }

    /**
     * Returns the internal array itself, so a caller that writes to it changes this object.
     */
    public ProductKeyPair[] getPairs() {
        return pairs;
    }

    /**
     * With an empty name the fabric counts as holding no product, even when pairs is non-empty.
     * Products are compared with ==.
     */
    public boolean containsProduct(DeviceType product) {
        if (!TextUtils.isEmpty(name)) {
            for (ProductKeyPair pair : pairs) {
                if (pair.getProduct() == product) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        ParcelUtils.writeParcelableArray(dest, pairs);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FabricInfo that = (FabricInfo) o;

        // Arrays.equals compares the pairs in order through ProductKeyPair.equals, so the same
        // pairs in a different order are not equal.
        if (!Arrays.equals(pairs, that.pairs)) return false;
        if (!name.equals(that.name)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal objects produce equal hashes.
        int result = name.hashCode();
        result = 31 * result + Arrays.hashCode(pairs);
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("[ Primary Fabric: ").append(name);
        sb.append(", Assisting Devices: ").append(Arrays.toString(pairs));
        sb.append(" ]");
        return sb.toString();
    }
}
