/*
 * Parses a structure history payload with StructureHistory.fromJson and checks which products and
 * events survive. The history is looked up first by product group key and then by device serial,
 * which here is the product id without its group prefix. An EventMap then holds that device's
 * events as typed Event objects.
 */
package com.privovio.v4.data.automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.privovio.v4.data.cloud.state.EventType;
import com.privovio.v4.data.cz.peakpower.CoPeakParams;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryEventTypesTest {

    @Test
    public void historyKeepsAlarmEventsByTheirLabels() throws Exception {
        // Two product ranges, one for a thermostat and one for a smoke alarm. The four alarm
        // events are a check-in, a heads-up with an end time, a CO clear with params, and one of
        // an unknown type.
        JSONObject json = new JSONObject("{\"schema_version\": \"1.0\", \"products\": ["
                + "{\"product\": \"topaz.05CA01\", \"start\": 1000, \"end\": 9000},"
                + "{\"product\": \"device.09AA01\", \"start\": 1000, \"end\": 9000}], \"events\": ["
                + "{\"product\": \"topaz.05CA01\", \"type\": \"check_in\", \"start\": 2000},"
                + "{\"product\": \"topaz.05CA01\", \"type\": \"smoke_heads_up\", \"start\": 3000, \"end\": 3180},"
                + "{\"product\": \"topaz.05CA01\", \"type\": \"co_clear\", \"start\": 4000, \"params\": {\"co_previous_peak\": 120}},"
                + "{\"product\": \"topaz.05CA01\", \"type\": \"bogus\", \"start\": 5000}]}");

        StructureHistory history = StructureHistory.fromJson("structure-1", json);

        // Only smoke alarms keep a history; the thermostat's range is dropped.
        assertNull(history.getProductHistory("device"));
        // The group key for smoke alarms; the cast holds because that group's history is an
        // EventMap.
        EventMap topaz = (EventMap) history.getProductHistory(HistoryGroupType.TOPAZ.getKey());
        // Events are keyed by the serial without the group prefix, so topaz.05CA01 is found under
        // 05CA01.
        List<Event> events = topaz.getEvents("05CA01");
        // The unknown type is dropped.
        assertEquals(3, events.size());
        // Kept events stay in input order (starts 2000, 3000, 4000), with the unknown one gone
        // from between them.
        assertEquals(EventType.CHECK_IN, events.get(0).getType());
        assertEquals(EventType.SMOKE_HEADS_UP, events.get(1).getType());
        assertEquals(3180, events.get(1).getEnd());
        // A CO clear carries the peak of the alarm it ends.
        assertEquals(EventType.CO_CLEAR, events.get(2).getType());
        // The parsed CO clear event is itself a CoPeakParams, and its peak of 120 comes from the
        // event's params object.
        assertEquals(120, ((CoPeakParams) events.get(2)).getCoPreviousPeak());
    }
}
