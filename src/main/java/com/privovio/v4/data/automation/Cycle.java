/*
 * Builds a cycle from a JSON object that holds an integer type code, a start and a duration, with
 * no setters, so fields are set only by parsing. Cycles order by start, which lets Day.fromJson
 * sort each day's cycles by time.
 */
package com.privovio.v4.data.automation;

import com.privovio.v4.data.cloud.state.CycleType;

import java.util.EnumSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A period of operation within a {@link Day} of an {@link EnergyHistory}.
 */
public class Cycle implements Comparable {
    private EnumSet<CycleType> types;
    private int start;
    private int duration;

    private Cycle() { }

    /**
     * Returns null when "type", "start" or "duration" is missing or not an int, because getInt
     * throws JSONException; Day.fromJson skips those nulls.
     */
    public static Cycle fromJson(org.json.JSONObject object) {
        try {
            Cycle c = new Cycle();
            c.types = CycleType.fromValue(object.getInt("type"));
            c.start = object.getInt("start");
            c.duration = object.getInt("duration");
            return c;
        } catch (JSONException e) {
            new StringBuilder("Unable to parse Cycle from JSON: ").append(object);
        }
        return null;
    }

    /**
     * @return A set of {@code CycleType} that designate this cycle.
     * @see CycleType
     */
    public EnumSet<CycleType> getTypes() {
        return types;
    }

    public int getDuration() {
        return duration;
    }

    public int getStart() {
        return start;
    }

    @Override
    public int compareTo(Object other) {
        if (!(other instanceof Cycle)) {
            throw new IllegalArgumentException("Attempted to compare non-Cycle object to Cycle.");
        }
        // Orders ascending by start; comparing against anything that is not a Cycle throws
        // IllegalArgumentException.
        return start - ((Cycle) other).start;
    }
}
