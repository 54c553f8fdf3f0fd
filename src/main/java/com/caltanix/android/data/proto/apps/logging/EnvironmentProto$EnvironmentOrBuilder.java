/*
 * Read-only view that Environment implements over its seven fields. Each field has a has-method
 * reporting its presence bit and a getter for its value; the six text fields also have a
 * ByteString getter that returns their raw UTF-8 bytes, while OS type has only the enum getter.
 */
package com.caltanix.android.data.proto.apps.logging;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface EnvironmentProto$EnvironmentOrBuilder extends MessageLiteOrBuilder {
    String getAppVariant();

    ByteString getAppVariantBytes();

    String getAppVersion();

    ByteString getAppVersionBytes();

    String getBuildManufacturer();

    ByteString getBuildManufacturerBytes();

    String getBuildModel();

    ByteString getBuildModelBytes();

    String getMobileCarrier();

    ByteString getMobileCarrierBytes();

    EnvironmentProto$Environment$OS getOsType();

    String getOsVersion();

    ByteString getOsVersionBytes();

    boolean hasAppVariant();

    boolean hasAppVersion();

    boolean hasBuildManufacturer();

    boolean hasBuildModel();

    boolean hasMobileCarrier();

    boolean hasOsType();

    boolean hasOsVersion();
}
