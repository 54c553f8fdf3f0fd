package com.caltanix.android.data.proto.apps.logging;

import com.google.protobuf.fi;
import com.google.protobuf.h;

/**
 * Read view shared by the message: each string field has a String getter, a bytes getter and a
 * presence check.
 */
public interface EnvironmentProto$EnvironmentOrBuilder extends fi {
    String getAppVariant();

    h getAppVariantBytes();

    String getAppVersion();

    h getAppVersionBytes();

    String getBuildManufacturer();

    h getBuildManufacturerBytes();

    String getBuildModel();

    h getBuildModelBytes();

    String getMobileCarrier();

    h getMobileCarrierBytes();

    EnvironmentProto$Environment$OS getOsType();

    String getOsVersion();

    h getOsVersionBytes();

    boolean hasAppVariant();

    boolean hasAppVersion();

    boolean hasBuildManufacturer();

    boolean hasBuildModel();

    boolean hasMobileCarrier();

    boolean hasOsType();

    boolean hasOsVersion();
}
