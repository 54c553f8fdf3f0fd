/*
 * Rebuilds a NestLocale from a Parcel, reading the display name before the code, so the matching
 * writer must write them in that order.
 */
package com.privovio.v4.utils.locale;

import android.os.Parcel;
import android.os.Parcelable;

final class LocaleParcelCreator implements Parcelable.Creator<NestLocale> {
    @Override
    public NestLocale createFromParcel(Parcel source) {
        String displayName = source.readString();
        String code = source.readString();

        return new NestLocale(displayName, code);
    }

    @Override
    public NestLocale[] newArray(int size) {
        return new NestLocale[size];
    }
}
