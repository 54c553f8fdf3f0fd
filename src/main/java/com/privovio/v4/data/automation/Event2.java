/*
 * Holds one event within a Day, parsed from JSON in which only "start" and "type" are required and
 * every other field falls back to an optXxx default. The package-private type, start, touchedBy,
 * touchedWhen and updateId fields let Day.addSoftwareUpdate build a software-update event without
 * JSON. Events order by start so each day's events can be sorted.
 */
package com.privovio.v4.data.automation;

import com.privovio.v4.data.cloud.state.ClientPlatform;
import com.privovio.v4.data.cloud.state.EventType2;
import com.privovio.v4.data.cloud.state.ScheduleSource;

import org.json.JSONException;
import org.json.JSONObject;

public class Event2 implements Comparable {
    private boolean continuation;
    private boolean precondition;
    private int scheduledStart;
    private EventType2 previousType;
    private ClientPlatform eventTouchedBy;
    private ScheduleSource eventTouchedWhere;

    /**
     * Package-private so that Day.addSoftwareUpdate can fill these fields directly.
     */
    EventType2 type;
    long start;
    private long duration;
    private int end;

    private float heatTemp;
    private float coolTemp;

    ClientPlatform touchedBy;
    private ScheduleSource touchedWhere;
    private String touchedId;
    private String eventTouchedId;
    long touchedWhen;
    private long touchedTzo;

    String updateId;

    Event2() {

    }

    public boolean isContinuation() {
        return continuation;
    }

    public float getCoolTemp() {
        return coolTemp;
    }

    public ClientPlatform getTouchedBy() {
        return touchedBy;
    }

    public String getEventTouchedId() {
        return eventTouchedId;
    }

    public float getHeatTemp() {
        return heatTemp;
    }

    public int getScheduledStart() {
        return scheduledStart;
    }

    public EventType2 getPreviousType() {
        return previousType;
    }

    public long getStart() {
        return start;
    }

    public int getEndTime() {
        return end;
    }

    public ClientPlatform getEventTouchedBy() {
        return eventTouchedBy;
    }

    public String getTouchedId() {
        return touchedId;
    }

    public long getTouchedWhen() {
        return touchedWhen;
    }

    public ScheduleSource getTouchedWhere() {
        return touchedWhere;
    }

    public String getUpdateId() {
        return updateId;
    }

    public EventType2 getType() {
        return type;
    }

    public void setTouchedWhen(long touchedWhen) {
        this.touchedWhen = touchedWhen;
    }

    public static Event2 fromJson(JSONObject object) {
        try {
            Event2 e = new Event2();
            e.continuation = object.optBoolean("continuation");
            e.precondition = object.optBoolean("precond");
            // "start" and "type" are read with getInt; if either is missing, JSONException makes
            // this method return null, and Day.fromJson drops the event.
            e.start = object.getInt("start");
            e.duration = object.optInt("duration");
            e.end = object.optInt("end");
            e.scheduledStart = object.optInt("scheduled_start");
            // optDouble returns NaN when the key is absent, so a missing temperature shows up as
            // NaN, not 0.
            e.heatTemp = (float) object.optDouble("heat_temp");
            e.coolTemp = (float) object.optDouble("cool_temp");
            e.touchedId = object.optString("touched_id");
            e.eventTouchedId = object.optString("event_touched_id");
            e.type = EventType2.fromValue(object.getInt("type"));
            // Without "previous_type" the previous type equals the current type, so the event
            // reads as having no change of type.
            if (object.has("previous_type")) {
                e.previousType = EventType2.fromValue(object.optInt("previous_type"));
            } else {
                e.previousType = e.type;
            }
            // Missing codes reach fromValue and fromCode as 0, because optInt defaults to 0.
            e.touchedBy = ClientPlatform.fromValue(object.optInt("touched_by"));
            e.eventTouchedBy = ClientPlatform.fromValue(object.optInt("event_touched_by"));
            e.touchedWhere = ScheduleSource.fromCode(object.optInt("touched_where"));
            e.eventTouchedWhere = ScheduleSource.fromCode(object.optInt("event_touched_where"));
            // touchedWhen keeps the server's seconds value as given; Day.addSoftwareUpdate sets it
            // from update seconds.
            e.touchedWhen = object.optLong("touched_when");
            e.touchedTzo = object.optLong("touched_timezone_offset");
            return e;
        } catch (JSONException e) {
            new StringBuilder("Unable to parse event from JSON: ").append(object);
        }
        return null;
    }

    @Override
    public int compareTo(Object other) {
        if (!(other instanceof Event2)) {
            throw new IllegalArgumentException("Attempted to compare non-Event object to Event.");
        }
        // The long difference of starts is reduced to -1, 0 or 1, so large gaps do not overflow an
        // int result.
        long comp = start - ((Event2) other).start;
        return comp < 0 ? -1 : (comp > 0 ? 1 : 0);
    }
}
