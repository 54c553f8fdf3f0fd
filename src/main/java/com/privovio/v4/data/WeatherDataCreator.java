/*
 * Rebuilds WeatherData from a Parcel through its package-private Parcel constructor and allocates
 * typed arrays for the Parcelable framework.
 */
package com.privovio.v4.data;

import android.os.Parcel;
import android.os.Parcelable;

final class WeatherDataCreator implements Parcelable.Creator<WeatherData>
{
    @Override
    public WeatherData createFromParcel(Parcel in)
    {
        return new WeatherData(in);
    }

    @Override
    public WeatherData[] newArray(int size)
    {
        return new WeatherData[size];
    }
}
