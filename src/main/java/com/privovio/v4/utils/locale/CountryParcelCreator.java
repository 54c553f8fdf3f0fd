package com.privovio.v4.utils.locale;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a Country from a Parcel by reading fields in the order Country.writeToParcel wrote
 * them.
 */
final class CountryParcelCreator implements Parcelable.Creator<Country> {
    @Override
    public Country createFromParcel(Parcel source) {
        String code = source.readString();
        String[] postalFormats = source.createStringArray();
        String postalRegex = source.readString();
        String emergencyContactNumber = source.readString();
        int continentResourceId = source.readInt();
        int textResourceId = source.readInt();

        // The constructor takes the emergency number last, after both resource ids, unlike the
        // parcel order.
        return new Country(code, postalFormats, postalRegex, continentResourceId, textResourceId, emergencyContactNumber);
    }

    @Override
    public Country[] newArray(int size) {
        return new Country[size];
    }
}
