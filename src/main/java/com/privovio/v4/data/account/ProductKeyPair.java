/*
 * Pairs a device product type with a key string. It is parsed from and printed as "product.key",
 * and passed between components as a Parcelable. The public constructor replaces null inputs with
 * DeviceType.UNKNOWN and an empty key. parse falls back to UNKNOWN when the text does not split
 * into exactly two parts.
 */
package com.privovio.v4.data.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.privovio.v4.data.cloud.state.DeviceType;

public class ProductKeyPair implements Parcelable {
    /**
     * Shared sentinel value: an unknown product with an empty key.
     */
    public static final ProductKeyPair UNKNOWN_PAIR =
            new ProductKeyPair(DeviceType.UNKNOWN, "");
    public static final Creator<ProductKeyPair> CREATOR =
            new ProductKeyPairCreator();
    private DeviceType product;
    private String key;

    public ProductKeyPair(DeviceType product, String key) {
        this.product = product != null ? product : DeviceType.UNKNOWN;
        this.key = key != null ? key : "";
    }

    /**
     * Reads the product and then the key, the order writeToParcel writes them. The values come
     * back as they were written, with no null substitution.
     */
    public ProductKeyPair(Parcel parcel) {
        product = (DeviceType) parcel.readSerializable();
        key = parcel.readString();
    }

    /**
     * Splits on literal dots. "a.b" gives fromString("a") with key "b". Any other part count gives
     * UNKNOWN with the whole string as key: "abc", "a.b.c", and "a." too, since split drops
     * trailing empty parts. composite must not be null.
     */
    public static ProductKeyPair parse(String composite) {
        String[] parts = composite.split("\\.");
        if (parts.length != 2) {
            return new ProductKeyPair(DeviceType.UNKNOWN,
                    composite);
        } else {
            // parts[0] is mapped through DeviceType.fromString, so what an unrecognised product
            // name becomes depends on that method.
            return new ProductKeyPair(DeviceType.fromString(parts[0]),
                    parts[1]);
        }
    }

    public DeviceType getProduct() {
        return product;
    }

    public DeviceType getProductType() {
        return product;
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object object) {
        boolean equal = false;
        if (object != null
                && object instanceof ProductKeyPair) {
            // The product is compared with == and the key by string value.
            equal =
                    ((ProductKeyPair) object).getProduct() == product
                            && ((ProductKeyPair) object).getKey().equals(key);
        }
        return equal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(product);
            dest.writeString(key);
        }

    @Override
    public String toString() {
        // Uses product.value. parse reads this text back only when fromString maps that value to
        // the same product and the key contains no dot; a key like "x.y" would give three parts
        // and therefore UNKNOWN.
        return product.value + "." + key;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares.
        int result = product.hashCode();
        result = 31 * result + key.hashCode();
        return result;
    }
}
