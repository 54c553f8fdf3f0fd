/*
 * Holds one schedule entry, either parsed from JSON or built directly, with optional fields set to
 * -1 when absent. Instances order by the numeric id taken from their JSON key.
 */
package com.privovio.v4.data.automation;

import com.privovio.v4.data.cloud.state.ClientPlatform;
import com.privovio.v4.data.cloud.state.HvacMode;

import org.json.JSONException;
import org.json.JSONObject;

public class Setpoint implements Comparable
{

    int time;
    String entryType;
    HvacMode type;
    float temp;
    /**
     * -1 marks these optional values as unset, both here and when fromJson finds no such field.
     */
    float tempMax = -1;
    float tempMin = -1;
    long touchedAt = -1;
    ClientPlatform touchedBy;
    int touchedTzo = -1;
    String touchedId;
    String touchedSource;
    int exeCount = -1;

    /**
     * Only fromJson sets this, so instances from the public constructor keep 0 and compare equal
     * to each other.
     */
    private int setpointId = 0;

    private Setpoint()
    {
        // hide default constructor
    }

    public Setpoint(int t, String et, HvacMode ty, float cs, float csMax,
                    float csMin, long tiat, ClientPlatform tib, int tiTzo,
                    String tii, String s, int exeCount)
    {
        time = t;
        entryType = et;
        type = ty;
        temp = cs;
        tempMax = csMax;
        tempMin = csMin;
        touchedAt = tiat;
        touchedBy = tib;
        touchedTzo = tiTzo;
        touchedId = tii;
        touchedSource = s;
        this.exeCount = exeCount;
    }

    public static Setpoint fromJson(String k, JSONObject j)
    {
        Setpoint sp = null;
        try
        {
            sp = new Setpoint();
            // k must be a decimal integer; otherwise Integer.valueOf throws NumberFormatException,
            // which the JSONException handler below does not catch.
            sp.setpointId = Integer.valueOf(k);
            // time and entry_type are required: getInt and getString throw JSONException when they
            // are absent, and the method then returns null.
            sp.time = j.getInt("time");
            sp.entryType = j.getString("entry_type");
            sp.type = HvacMode.fromValue(j.optString("type"));
            // With no default, optDouble yields NaN when temp is missing, while tempMin and
            // tempMax fall back to -1.
            sp.temp = (float) j.optDouble("temp");
            sp.tempMin = (float) j.optDouble("temp-min", -1.0);
            sp.tempMax = (float) j.optDouble("temp-max", -1.0);
            sp.touchedAt = j.optLong("touched_at", -1);
            sp.touchedBy = ClientPlatform.fromValue(j.optInt("touched_by"));
            sp.touchedTzo = j.optInt("touched_tzo", -1);
            sp.touchedId = j.optString("touched_id");
            sp.touchedSource = j.optString("touched_source");
            sp.exeCount = j.optInt("exe_count", -1);
        }
        catch (JSONException e)
        {
            sp = null;
        }
        return sp;
    }

    public String getEntryType()
    {
        return entryType;
    }

    public int getTime()
    {
        return time;
    }

    public ClientPlatform getTouchedBy()
    {
        return touchedBy;
    }

    public String getTouchedId()
    {
        return touchedId;
    }

    public long getTouchedAt()
    {
        return touchedAt;
    }

    public String getTouchedSource()
    {
        return touchedSource;
    }

    public int getTouchedTzo()
    {
        return touchedTzo;
    }

    public HvacMode getType()
    {
        return type;
    }

    public float getTempMax()
    {
        return tempMax;
    }

    public float getTempMin()
    {
        return tempMin;
    }

    public float getTemp()
    {
        return temp;
    }


    @Override
    public int compareTo(Object another)
    {
        if (!(another instanceof Setpoint))
        {
            throw new IllegalArgumentException("Attempted to compare non-Setpoint object to Setpoint.");
        }
        Setpoint anotherSetpoint = (Setpoint) another;
        // Ids 3 and 7 give -4, so lower ids sort first; a non-Setpoint argument throws before this
        // cast is reached.
        return setpointId - anotherSetpoint.setpointId;
    }
}
