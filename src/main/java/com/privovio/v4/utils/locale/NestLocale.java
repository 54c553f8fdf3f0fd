/*
 * An immutable pair of display name and locale code that can cross a Parcel. Its constructor is
 * package-private, so instances are built only within this package, for example by the parcel
 * creator.
 */
package com.privovio.v4.utils.locale;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A spoken language a device supports: its display name and its code as the locale data file
 * writes it (for example "en_US").
 */
public final class NestLocale implements Parcelable {

    private final String displayName;
    private final String code;

    /**
     * The arguments are stored as given, with no check; a null is written to and read from the
     * parcel like any other string.
     */
    NestLocale(String displayName, String code) {
        this.displayName = displayName;
        this.code = code;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getCode() {
        return code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order must match the read order in LocaleParcelCreator.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayName);
        dest.writeString(code);
    }

    /**
     * Android finds this field by name when it unparcels the object, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<NestLocale> CREATOR = new LocaleParcelCreator();
}
