/*
 * Loads the seed JSON file, wraps its buckets the way the transport's GET reply does, parses them
 * with BucketListResponseHandler.parseBuckets and adds every entry to DataCache. Each test then
 * reads the models back through the cache getters. readSeed runs before every test, rereading the
 * file and clearing DataCache, so no test sees another's edits or cached entries. Tests either
 * load the whole seed with loadSeed or parse a single, possibly edited, bucket with parseOne.
 * Edits go to a copy from bucket() and reach a full load only when put back into seedBuckets.
 */
package com.privovio.v4.data.bucket.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.DeviceInfo;
import com.privovio.v4.data.account.ThermostatInfo;
import com.privovio.v4.data.automation.CacheEntry;
import com.privovio.v4.data.automation.Day;
import com.privovio.v4.data.automation.DeviceData;
import com.privovio.v4.data.automation.EnergyHistory;
import com.privovio.v4.data.automation.Event2;
import com.privovio.v4.data.automation.MessageCenter;
import com.privovio.v4.data.automation.Schedule;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.automation.TuneUps;
import com.privovio.v4.data.automation.UserItem;
import com.privovio.v4.data.automation.UserSettings;
import com.privovio.v4.data.automation.WidgetTrack;
import com.privovio.v4.data.cloud.state.AlertLevel;
import com.privovio.v4.data.cloud.state.ClientPlatform;
import com.privovio.v4.data.cloud.state.EmergencyType;
import com.privovio.v4.data.cloud.state.EnergyChallenge;
import com.privovio.v4.data.cloud.state.HvacMode;
import com.privovio.v4.data.cloud.state.PowerSource;
import com.privovio.v4.data.cloud.state.TemperatureUnit;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The buckets of the cloud stand-in's seed, parsed through the app's own entry point
 * (BucketListResponseHandler.parseBuckets) into the cache, and read back as the screens read them.
 */
@RunWith(RobolectricTestRunner.class)
public class BucketParsingTest {

    /**
     * Keys of the home, the thermostat and the two smoke alarms as they appear in the seed's
     * bucket names.
     */
    private static final String STRUCTURE_ID = "5a1e0b2c-7d44-4c1a-9f3e-1b2c3d4e5f60";
    private static final String THERMOSTAT = "09AA01AC21000001";
    private static final String ALARM = "05CA01AC21000001";
    private static final String WIRED_ALARM = "05CA01AC21000002";
    /**
     * The UUID of the seed's kitchen where, which is also the battery alarm's location.
     */
    private static final UUID KITCHEN = UUID.fromString("00000000-0000-0000-0000-00010000000a");

    /**
     * Bucket values keyed as prefix.key; reassigned before each test, so changes made by one test
     * are gone in the next.
     */
    private JSONObject seedBuckets;

    @Before
    public void readSeed() throws Exception {
        // The path is relative to the working directory of the test run.
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(
                new File("stubs/server/cloud-seed.json").toPath()), StandardCharsets.UTF_8));
        seedBuckets = seed.getJSONObject("buckets");
        // Emptied so the cache holds only what the current test loads.
        DataCache.clearAll();
    }

    /** Wraps bucket values as the transport's GET answers them, with revision 7. */
    private static JSONObject response(JSONObject buckets) throws Exception {
        // Every bucket becomes one object with the same revision (7) and timestamp, in the key
        // order of the JSONObject.
        JSONArray objects = new JSONArray();
        for (Iterator<String> keys = buckets.keys(); keys.hasNext(); ) {
            String key = keys.next();
            objects.put(new JSONObject().put("object_key", key).put("object_revision", 7)
                    .put("object_timestamp", 1718600000000L).put("value", buckets.get(key)));
        }
        return new JSONObject().put("objects", objects);
    }

    private List<CacheEntry> loadSeed() throws Exception {
        List<CacheEntry> entries = BucketListResponseHandler.parseBuckets(response(seedBuckets), false);
        for (CacheEntry entry : entries) {
            // Parsing only returns entries, and the cache getters used by the tests see them only
            // after this step.
            DataCache.addItem(entry);
        }
        return entries;
    }

    private JSONObject bucket(String key) throws Exception {
        // Reparsing the string gives a deep copy, so a test can edit nested values without
        // touching seedBuckets.
        return new JSONObject(seedBuckets.getJSONObject(key).toString());
    }

    private CacheEntry parseOne(String key, JSONObject value) throws Exception {
        List<CacheEntry> entries = BucketListResponseHandler.parseBuckets(
                response(new JSONObject().put(key, value)), false);
        // Exactly one entry, so a bucket the parser skips fails here with a clear count instead of
        // a later failed cast.
        assertEquals(1, entries.size());
        return entries.get(0);
    }

    @Test
    public void everySeedBucketLandsInItsCategoryAndOthersAreSkipped() throws Exception {
        // Adds a bucket with the quartz prefix and a key without a dot; if either were parsed, the
        // category count below would no longer be 16.
        seedBuckets.put("quartz." + THERMOSTAT, new JSONObject()).put("nodot", new JSONObject());
        Map<ApiCategory, Integer> counts = new HashMap<>();
        for (CacheEntry entry : loadSeed()) {
            Integer count = counts.get(entry.getCategory());
            counts.put(entry.getCategory(), count == null ? 1 : count + 1);
            // Every entry's qualified key is its category prefix, a dot and its own key.
            assertEquals(entry.getCategory().getPrefix() + "." + entry.getKey(), entry.getQualifiedKey());
        }
        // Sixteen distinct categories come from the seed. The two smoke alarms account for 2 topaz
        // entries, alongside 2 widget-track entries and 1 track entry.
        assertEquals(16, counts.size());
        assertEquals(Integer.valueOf(2), counts.get(ApiCategory.TOPAZ));
        assertEquals(Integer.valueOf(2), counts.get(ApiCategory.WIDGET_TRACK));
        assertEquals(Integer.valueOf(1), counts.get(ApiCategory.TRACK));
        // The alarm's track bucket is parsed into the WidgetTrack subtype.
        assertTrue(DataCache.getTrackModel(ALARM) instanceof WidgetTrack);
        assertEquals("100001", DataCache.getUser("100001").getKey());
        assertArrayEquals(new String[]{STRUCTURE_ID}, DataCache.getUser("100001").getStructureIds());
        assertEquals("owner@home.example", DataCache.getUser("100001").getEmail());
    }

    @Test
    public void aThermostatShowsWhatItsDeviceSharedAndTrackBucketsSay() throws Exception {
        loadSeed();
        // Every value checked below comes from the seed's thermostat buckets as they are read by
        // ThermostatInfo.
        ThermostatInfo thermostat = DataCache.getDiamond(THERMOSTAT);
        assertNotNull(thermostat);
        assertEquals(STRUCTURE_ID, thermostat.getStructureId());
        assertEquals(TemperatureUnit.CELSIUS, thermostat.getTemperatureUnit());
        assertEquals(HvacMode.HEAT, thermostat.getScheduleType());
        assertEquals(20.5F, thermostat.getCurrentTemp(), 0F);
        assertEquals(21.0F, thermostat.getTargetTemp(), 0F);
        assertEquals(19.0F, thermostat.getHeatSetpoint(), 0F);
        assertEquals(24.0F, thermostat.getCoolSetpoint(), 0F);
        assertTrue(thermostat.isHeating());
        assertFalse(thermostat.isCooling());
        assertEquals(41, thermostat.getHumidityLevel());
        assertEquals(12.0F, thermostat.getAwayMinTemp(), 0F);
        assertEquals(28.0F, thermostat.getAwayMaxTemp(), 0F);
        assertTrue(thermostat.isAwayMaxEnabled());
        assertTrue(thermostat.hasFanControl());
        assertTrue(thermostat.isAutoAwayEnabled());
        assertTrue(thermostat.isAutoScheduleEnabled());
        assertTrue(thermostat.isSunblockEnabled());
        assertFalse(thermostat.isEarlyOnEnabled());
        assertFalse(thermostat.isLocked());
        assertTrue(thermostat.isOnline());
        assertEquals("Diamond-2", thermostat.getModelName());
        assertEquals("4.1", thermostat.getFirmwareVersion());
        // Only the voltage is compared with a tolerance; the other floats in the seed are exact in
        // binary.
        assertEquals(3.9F, thermostat.getVoltage(), 0.0001F);
        assertEquals(4.0F, thermostat.getMinimumTemp(), 0F);
        assertEquals("Living room", thermostat.getDisplayName(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aSmokeAlarmShowsItsOwnStatusTestsPowerAndWhere() throws Exception {
        JSONObject alarm = bucket("topaz." + ALARM);
        // The edited copy goes back into seedBuckets before loadSeed, so the full load parses the
        // changed alarm.
        alarm.put("smoke_status", 3).put("component_co_test_passed", false);
        seedBuckets.put("topaz." + ALARM, alarm);
        loadSeed();

        DeviceInfo battery = DataCache.getTopazDevice(ALARM);
        // With smoke_status set to 3 above, getPowerType reports AlertLevel.ALARM.
        assertEquals(AlertLevel.ALARM, battery.getPowerType());
        assertEquals(AlertLevel.NONE, battery.getSchedule());
        assertTrue(battery.isEnabled());
        assertFalse(battery.isTemperatureLocked());
        assertTrue(battery.isUsingBackup());
        assertEquals(PowerSource.BATTERY, battery.getConnectionType());
        assertEquals(1717000000L, battery.getLastSeen());
        assertEquals(1717000060L, battery.getUptime());
        assertEquals(2019600000L, battery.getTimestamp());
        assertEquals("2.1", battery.getFirmwareBuild());
        assertEquals(ALARM, battery.getPairingCode());
        assertEquals("Topaz-2", battery.getProductType());
        // The where UUID and the uuid both resolve to the kitchen.
        assertEquals(KITCHEN, battery.getWhereUuid());
        assertEquals(KITCHEN, battery.getUuid());
        assertEquals(2, battery.getRevision());
        assertTrue(battery.isRemote());
        assertArrayEquals(new String[]{"en_US", "es_US", "fr_CA"}, battery.getFeatures());

        // The wired alarm is unedited, so it reports AlertLevel.NONE where the edited one reports
        // ALARM.
        DeviceInfo wired = DataCache.getTopazDevice(WIRED_ALARM);
        assertEquals(PowerSource.WIRED, wired.getConnectionType());
        assertTrue(wired.isSetupComplete());
        assertEquals(AlertLevel.NONE, wired.getPowerType());
    }

    @Test
    public void aHomeItsAccountItsWheresAndMessagesParse() throws Exception {
        loadSeed();
        Structure home = DataCache.getStructure(STRUCTURE_ID);
        // The display name is resolved through Resources, so the app's resources are passed in.
        assertEquals("Home", home.getDisplayName(RuntimeEnvironment.getApplication().getResources()));
        assertEquals("97201", home.getPostalCode());
        assertEquals("US", home.getCountryCode());
        assertEquals("America/Los_Angeles", home.getTimeZone());
        assertEquals(EmergencyType.UNSET, home.getEmergencyContactType());
        assertFalse(home.isAway());
        assertTrue(home.getDiamondKeys().contains(THERMOSTAT));
        assertEquals(2, home.getTopazKeys().size());
        // The structure is found from a device key; this works for the wired alarm as well.
        assertEquals(STRUCTURE_ID, DataCache.getStructureIdForKey(WIRED_ALARM));
        assertEquals("Kitchen", DataCache.getWhere(STRUCTURE_ID).getWhereName(KITCHEN));
        // The structure's metadata label is the API path of its history.
        assertEquals("api/0.1/structure/" + STRUCTURE_ID + "/history",
                DataCache.getStructureMetadata(STRUCTURE_ID).getLabel());

        UserSettings settings = DataCache.getUserSettings("100001");
        assertTrue(settings.isEmailVerified());
        assertEquals(1400000000L, settings.getAcceptedTosVersion());
        assertEquals(1400000000L, settings.getRequiredTosVersion());
        assertFalse(settings.isProductEmailsEnabled());
        assertTrue(settings.isMicaEmailsEnabled());
        assertEquals(20, settings.getMaxDiamondsPerStructure());
        assertEquals(18, settings.getMaxTopazPerStructure());
        // The seed holds one unread message and one read one.
        assertEquals(1, DataCache.getMessageCenter("100001").getUnreadCount());
    }

    @Test
    public void valuesKeptUnderOtherNamesNowReachTheirReaders() throws Exception {
        // Adds the emergency contact fields to a copy of the home's bucket; type 3 is expected to
        // read as EmergencyType.FIRE.
        JSONObject structure = bucket("structure." + STRUCTURE_ID)
                .put("emergency_contact_type", 3).put("emergency_contact_description", "Fire station")
                .put("emergency_contact_phone", "+15035550100");
        Structure home = (Structure) parseOne("structure." + STRUCTURE_ID, structure);
        // The place's name is no time zone.
        assertEquals("America/Los_Angeles", home.getRegion());
        assertEquals(EmergencyType.FIRE, home.getEmergencyContactType());
        assertEquals("Fire station", home.getEmergencyContactName());
        assertEquals("+15035550100", home.getEmergencyContactNumber());

        JSONObject device = bucket("device." + THERMOSTAT).put("target_humidity", 45.0)
                .put("fan_mode", "auto").put("fan_control_state", true);
        // The seed's device bucket, with a target humidity and fan settings added.
        DeviceData data = (DeviceData) parseOne("device." + THERMOSTAT, device);
        assertEquals(28.0F, data.getAwayTemperatureHigh(), 0F);
        assertEquals(45.0F, data.getTargetHumidity(), 0F);
        assertEquals(3.9F, data.getBatteryLevel(), 0.0001F);
        // Capability 4.0 takes the flag the device reports, not one derived from the fan mode.
        assertTrue(data.isFanControlState());
        // The same object is edited in place, so only capability_level changes; at 2.0 the flag is
        // no longer taken from fan_control_state and comes out false.
        data = (DeviceData) parseOne("device." + THERMOSTAT, device.put("capability_level", 2.0));
        assertFalse(data.isFanControlState());

        // The schedule's own version is no object revision.
        Schedule schedule = (Schedule) parseOne("schedule." + THERMOSTAT, bucket("schedule." + THERMOSTAT));
        // getVersion is the object revision of 7 set by response(), and getVersion2 is the version
        // of 2 stored in the schedule bucket itself.
        assertEquals(7L, schedule.getVersion());
        assertEquals(2, schedule.getVersion2());

        // The two touched-by fields hold different platforms, so a parser that swapped them would
        // fail the checks.
        JSONObject event = new JSONObject().put("start", 3600).put("type", 0)
                .put("touched_by", ClientPlatform.ANDROID.getValue())
                .put("event_touched_by", ClientPlatform.TUNEUP.getValue());
        // A day with every field the parser reads, holding no cycles and one event.
        JSONObject day = new JSONObject().put("day", "2024-06-01").put("device_timezone_offset", -25200)
                .put("recent_avg_used", 0).put("leafs", 0).put("whodunit", 0).put("usage_over_avg", 0)
                .put("incomplete_fields", 0).put("cycles", new JSONArray()).put("events", new JSONArray().put(event));
        EnergyHistory history = (EnergyHistory) parseOne("energy_latest." + THERMOSTAT,
                new JSONObject().put("days", new JSONArray().put(day)));
        Event2 parsed = history.getDays()[0].getEvents()[0];
        assertEquals(ClientPlatform.ANDROID, parsed.getTouchedBy());
        assertEquals(ClientPlatform.TUNEUP, parsed.getEventTouchedBy());
    }

    @Test
    public void aMalformedDayCycleOrEventIsLeftOutAndTheOtherDaysStay() throws Exception {
        JSONObject value = bucket("energy_latest." + THERMOSTAT);
        JSONArray days = value.getJSONArray("days");
        // Day 1 loses a field it needs. Day 2 gets a cycle without duration and an event without
        // start.
        days.getJSONObject(1).remove("whodunit");
        // A cycle without its duration and an event without its start.
        days.getJSONObject(2).getJSONArray("cycles").put(new JSONObject().put("type", 1).put("start", 50000));
        days.getJSONObject(2).getJSONArray("events").put(new JSONObject().put("type", 0));
        // Day 1 is dropped, so the five seed days become four and parsed[1] is the edited day. Its
        // added cycle and event are dropped, leaving the seed's 3 of each.
        Day[] parsed = ((EnergyHistory) parseOne("energy_latest." + THERMOSTAT, value)).getDays();
        assertEquals(4, parsed.length);
        assertEquals(3, parsed[1].getCycles().length);
        assertEquals(3, parsed[1].getEvents().length);
    }

    @Test
    public void aMessageCenterWithoutMessagesAndAMessageWithoutParametersParse() throws Exception {
        // A bucket without a messages key yields an empty list, not null.
        MessageCenter empty = (MessageCenter) parseOne("message_center.100001", new JSONObject());
        assertTrue(empty.getMessages().isEmpty());
        JSONObject value = bucket("message_center.100001");
        // The second seed message loses its parameters and parses with an empty payload; the first
        // keeps its 11 entries.
        value.getJSONArray("messages").getJSONObject(1).remove("parameters");
        MessageCenter center = (MessageCenter) parseOne("message_center.100001", value);
        assertEquals(11, center.getMessage("m-1").getPayload().size());
        assertTrue(center.getMessage("m-2").getPayload().isEmpty());
    }

    @Test
    public void aTuneUpWithoutItsDescriptionKeepsTheDefaultTitle() throws Exception {
        JSONObject value = bucket("tuneups." + THERMOSTAT);
        // Without a description the setting falls back to EnergyChallenge.DEFAULT, while the rest
        // of the bucket, such as the target mode, still parses.
        value.remove("description");
        TuneUps tuneUps = (TuneUps) parseOne("tuneups." + THERMOSTAT, value);
        assertEquals(EnergyChallenge.DEFAULT, tuneUps.getSetting());
        assertEquals(HvacMode.COOL, tuneUps.getTargetMode());
    }

    @Test
    public void aUserWithoutStructuresHasNone() throws Exception {
        // A user bucket without structure ids yields an empty array, not null.
        UserItem user = (UserItem) parseOne("user.100001", new JSONObject().put("name", "owner@home.example"));
        assertEquals(0, user.getStructureIds().length);
    }
}
