/*
 * Holds one weather reading, made up of ids, texts, a validity window in epoch seconds, a
 * temperature and a condition, and passes it between Android components as a Parcelable. Every
 * constructor routes through populate, so all fields are set in one place. writeToParcel and the
 * Parcel constructor must keep the same field order, and WeatherDataCreator calls that
 * constructor. isValid checks the current time against the window, and formatTemperature leaves
 * unit formatting to TemperatureUnit.
 */
package com.privovio.v4.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.privovio.v4.data.cloud.state.TemperatureUnit;
import com.privovio.v4.data.cloud.state.WeatherType;

public class WeatherData implements Parcelable
{
    /**
     * Both constants hold the same degree sign character, U+00B0.
     */
    public static String DEGREE_SYMBOL = "\u00B0";
    public static String DEGREE_SIGN = "\u00B0";
    public static final Creator<WeatherData> CREATOR = new WeatherDataCreator();
    private String name;
    private String id;
    private String summary;
    private String detail;
    private long validFrom;
    private long validUntil;
    private float temperature;
    private WeatherType condition;

    /**
     * Defaults are an empty id and name, null texts, a window from 0 to Long.MAX_VALUE (so isValid
     * is true at any later time), Float.MIN_VALUE as the temperature, and CLEAR.
     */
    public WeatherData()
    {
        populate("", "", null, null, 0, Long.MAX_VALUE,
                 Float.MIN_VALUE, WeatherType.CLEAR);
    }

    public WeatherData(String id, String name)
    {
        populate(id, name, null, null, 0, Long.MAX_VALUE,
                 Float.MIN_VALUE, WeatherType.CLEAR);
    }

    public WeatherData(String id, String name, String summary,
                       String detail, long validFrom, long validUntil,
                       float temperature, WeatherType condition)
    {
        populate(id, name, summary, detail, validFrom, validUntil, temperature, condition);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; the condition arrives as an int
     * ordinal and is mapped back through WeatherType.fromOrdinal.
     */
    WeatherData(Parcel in)
    {
        populate(in.readString(), in.readString(), in.readString(), in.readString(),
                 in.readLong(), in.readLong(), in.readFloat(), WeatherType.fromOrdinal(in.readInt()));
    }

    private void setName(String name)
    {
        this.name = name;
    }

    private void setId(String id)
    {
        this.id = id;
    }

    private void setSummary(String summary)
    {
        this.summary = summary;
    }

    private void setDetail(String detail)
    {
        this.detail = detail;
    }

    private void setValidFrom(long validFrom)
    {
        this.validFrom = validFrom;
    }

    private void setValidUntil(long validUntil)
    {
        this.validUntil = validUntil;
    }

    private void setTemperature(float temperature)
    {
        this.temperature = temperature;
    }

    private void setCondition(WeatherType condition)
    {
        this.condition = condition;
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getSummary()
    {
        return summary;
    }

    public String getDetail()
    {
        return detail;
    }

    public long getValidFrom()
    {
        return validFrom;
    }

    public long getValidUntil()
    {
        return validUntil;
    }

    public float getTemperature()
    {
        return temperature;
    }

    public WeatherType getCondition()
    {
        return condition;
    }

    public boolean isValid()
    {
        // Validity bounds are in seconds since the epoch
        long now = System.currentTimeMillis() / 1000;
        // The window is half-open: with validFrom 100 and validUntil 200, a now of 100 is valid
        // but a now of 200 is not.
        return now >= validFrom && now < validUntil;
    }

    private void populate(String id, String name, String summary, String detail,
                          long validFrom, long validUntil, float temperature,
                          WeatherType condition)
    {
        setId(id);
        setName(name);
        setSummary(summary);
        setDetail(detail);
        setValidFrom(validFrom);
        setValidUntil(validUntil);
        setTemperature(temperature);
        setCondition(condition);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Takes condition.ordinal(), so condition must not be null when writing, and the read side
     * depends on the same ordinal mapping.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(summary);
        dest.writeString(detail);
        dest.writeLong(validFrom);
        dest.writeLong(validUntil);
        dest.writeFloat(temperature);
        dest.writeInt(condition.ordinal());
    }

    /**
     * Passes the stored temperature unchanged to the unit's format method; no conversion happens
     * here.
     */
    public String formatTemperature(TemperatureUnit uiTemperatureUnit)
    {
        return uiTemperatureUnit.format(getTemperature());
    }

    /**
     * Compares every field; TextUtils.equals treats two null strings as equal, and the float uses
     * ==, so a NaN temperature never matches.
     */
    @Override
    public boolean equals(Object obj)
    {
        return obj != null && obj instanceof WeatherData
            && TextUtils.equals(((WeatherData)obj).getId(), getId())
            && TextUtils.equals(((WeatherData)obj).getName(), getName())
            && TextUtils.equals(((WeatherData)obj).getSummary(), getSummary())
            && TextUtils.equals(((WeatherData)obj).getDetail(), getDetail())
            && ((WeatherData)obj).getValidFrom() == getValidFrom()
            && ((WeatherData)obj).getValidUntil() == getValidUntil()
            && ((WeatherData)obj).getTemperature() == getTemperature()
            && ((WeatherData)obj).getCondition() == getCondition();
    }
}
