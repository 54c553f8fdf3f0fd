/*
 * Declares the read-only view of the identification record that IdentificationProfile implements.
 * Each text field has a String getter and a ByteString getter over the same value, each numeric
 * field has one getter, and every field has a has-method. Since an absent field reads as an empty
 * string or zero, the has-method is the only way to tell it from a field set to that value.
 */
package com.caltanix.android.data.proto.apps.logging.weave;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface IdentificationProfileProto$IdentificationProfileOrBuilder extends MessageLiteOrBuilder {
    public abstract String getDeviceId();

    public abstract ByteString getDeviceIdBytes();

    public abstract long getNodeIdentifier();

    public abstract String getProductDescription();

    public abstract ByteString getProductDescriptionBytes();

    public abstract int getProductId();

    public abstract String getRevision();

    public abstract ByteString getRevisionBytes();

    public abstract String getSerialNumber();

    public abstract ByteString getSerialNumberBytes();

    public abstract String getVendorDescription();

    public abstract ByteString getVendorDescriptionBytes();

    public abstract int getVendorId();

    public abstract boolean hasDeviceId();

    public abstract boolean hasNodeIdentifier();

    public abstract boolean hasProductDescription();

    public abstract boolean hasProductId();

    public abstract boolean hasRevision();

    public abstract boolean hasSerialNumber();

    public abstract boolean hasVendorDescription();

    public abstract boolean hasVendorId();
}
