/*
 * Stand-in for the cloud service (not the real service): the in-memory state of the stand-in
 * server, seeded from stubs/server/cloud-seed.json. Accounts, access tokens, the buckets of each
 * account and the operations the app puts on them. All methods run under this object's lock, and
 * every change wakes the subscribers that wait on it.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class CloudState {
    static final class Bucket {
        final String key;
        long revision;
        long timestamp;
        JsonObject value;

        Bucket(String key) {
            this.key = key;
        }

        JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("object_key", key);
            json.addProperty("object_revision", revision);
            json.addProperty("object_timestamp", timestamp);
            json.add("value", value);
            return json;
        }
    }

    static final class User {
        String id;
        String email;
        String password;
        JsonArray clients = new JsonArray();
        JsonArray activityLog = new JsonArray();
        final Map<String, JsonObject> pushRegistrations = new HashMap<String, JsonObject>();
    }

    static final class Session {
        final User user;
        boolean expired;

        Session(User user) {
            this.user = user;
        }
    }

    /** $.a.b[?(@.key=='value')], as the app's ObjectRequest writes it. */
    private static final Pattern JSON_PATH = Pattern.compile("\\$\\.([\\w.]+)\\[\\?\\(@\\.(\\w+)=='(.*)'\\)\\]");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    final long startMillis = System.currentTimeMillis();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Bucket> buckets = new LinkedHashMap<String, Bucket>();
    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    /** The pairing tokens handed out in session replies, and whose account each one adds devices to. */
    private final Map<String, User> pairingTokens = new HashMap<String, User>();
    private final JsonArray unclaimed;
    private final JsonObject history;
    private final JsonObject weather;
    private final JsonObject newAccount;
    private long lastRevision;
    String minClientVersion;

    CloudState(JsonObject seed) {
        minClientVersion = seed.get("min_client_version").getAsString();
        for (JsonElement element : seed.getAsJsonArray("users")) {
            JsonObject json = element.getAsJsonObject();
            User user = new User();
            user.id = json.get("userid").getAsString();
            user.email = json.get("email").getAsString();
            user.password = json.get("password").getAsString();
            user.clients = json.getAsJsonArray("clients");
            user.activityLog = json.getAsJsonArray("activity_log");
            users.put(user.id, user);
        }
        synchronized (this) {
            for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("buckets").entrySet()) {
                write(entry.getKey(), entry.getValue().getAsJsonObject());
            }
        }
        unclaimed = seed.getAsJsonArray("unclaimed");
        history = seed.getAsJsonObject("history");
        weather = seed.getAsJsonObject("weather");
        newAccount = seed.getAsJsonObject("new_account");
    }

    static JsonObject copy(JsonElement json) {
        return new JsonParser().parse(json.toString()).getAsJsonObject();
    }

    static String idOf(String key) {
        return key.substring(key.indexOf('.') + 1);
    }

    private String newToken(String prefix) {
        return prefix + Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    // ---- buckets

    /** Sets a bucket's value with a new revision and wakes the subscribers. */
    private Bucket write(String key, JsonObject value) {
        Bucket bucket = buckets.get(key);
        if (bucket == null) {
            bucket = new Bucket(key);
            buckets.put(key, bucket);
        }
        bucket.value = value;
        bucket.revision = ++lastRevision;
        bucket.timestamp = System.currentTimeMillis();
        notifyAll();
        return bucket;
    }

    private void delete(String key) {
        if (buckets.remove(key) != null) {
            notifyAll();
        }
    }

    synchronized Bucket bucket(String key) {
        return buckets.get(key);
    }

    /** Merges the fields into the bucket's value, creating the bucket when it is missing. */
    synchronized Bucket merge(String key, JsonObject fields) {
        Bucket bucket = buckets.get(key);
        JsonObject value = bucket == null ? new JsonObject() : copy(bucket.value);
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            value.add(field.getKey(), field.getValue());
        }
        return write(key, value);
    }

    private JsonObject value(String key) {
        Bucket bucket = buckets.get(key);
        return bucket == null ? null : copy(bucket.value);
    }

    /** The ids whose buckets belong to the user: the user, its structures, their devices and resources. */
    private Set<String> ownedIds(User user) {
        Set<String> ids = new HashSet<String>();
        ids.add(user.id);
        JsonObject userValue = value("user." + user.id);
        if (userValue == null) {
            return ids;
        }
        for (JsonElement structureKey : userValue.getAsJsonArray("structures")) {
            String structureId = idOf(structureKey.getAsString());
            ids.add(structureId);
            for (String deviceKey : swarm(structureId)) {
                ids.add(idOf(deviceKey));
                JsonObject device = value(deviceKey);
                if (device != null && device.has("resource_id")) {
                    ids.add(idOf(device.get("resource_id").getAsString()));
                }
            }
        }
        return ids;
    }

    private List<String> swarm(String structureId) {
        List<String> keys = new ArrayList<String>();
        JsonObject structure = value("structure." + structureId);
        if (structure != null && structure.has("swarm")) {
            for (JsonElement key : structure.getAsJsonArray("swarm")) {
                keys.add(key.getAsString());
            }
        }
        return keys;
    }

    synchronized boolean ownsStructure(User user, String structureId) {
        return ownedIds(user).contains(structureId) && buckets.containsKey("structure." + structureId);
    }

    synchronized JsonArray allBuckets(User user) {
        Set<String> ids = ownedIds(user);
        JsonArray objects = new JsonArray();
        for (Bucket bucket : buckets.values()) {
            if (ids.contains(idOf(bucket.key))) {
                objects.add(bucket.toJson());
            }
        }
        return objects;
    }

    /**
     * Applies the operations in order and gives the new revision of each object touched. An
     * operation whose if_object_revision is not the current one is skipped, and lockFailed says
     * so.
     */
    synchronized JsonArray put(User user, JsonArray operations, boolean[] lockFailed) {
        Set<String> ids = ownedIds(user);
        JsonArray results = new JsonArray();
        for (JsonElement element : operations) {
            JsonObject op = element.getAsJsonObject();
            String key = op.get("object_key").getAsString();
            if (!ids.contains(idOf(key))) {
                continue;
            }
            Bucket bucket = buckets.get(key);
            long current = bucket == null ? 0 : bucket.revision;
            if (op.has("if_object_revision") && op.get("if_object_revision").getAsLong() != current) {
                lockFailed[0] = true;
                continue;
            }
            String kind = op.has("op") ? op.get("op").getAsString() : "MERGE";
            JsonObject fields = op.has("value") ? op.getAsJsonObject("value") : new JsonObject();
            String path = op.has("path") ? op.get("path").getAsString() : null;
            JsonObject value = bucket == null ? new JsonObject() : copy(bucket.value);
            if ("DELETE".equals(kind) && path == null) {
                delete(key);
                results.add(revisionJson(key, ++lastRevision, System.currentTimeMillis()));
                continue;
            }
            if (path != null) {
                applyAtPath(value, path, "DELETE".equals(kind) ? null : fields);
            } else if ("OVERWRITE".equals(kind)) {
                value = fields;
            } else {
                for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
                    value.add(field.getKey(), field.getValue());
                }
            }
            bucket = write(key, value);
            results.add(revisionJson(key, bucket.revision, bucket.timestamp));
        }
        return results;
    }

    private static JsonObject revisionJson(String key, long revision, long timestamp) {
        JsonObject json = new JsonObject();
        json.addProperty("object_key", key);
        json.addProperty("object_revision", revision);
        json.addProperty("object_timestamp", timestamp);
        return json;
    }

    /** Merges fields into each array element that the path selects, or removes them when fields is null. */
    private static void applyAtPath(JsonObject value, String path, JsonObject fields) {
        Matcher matcher = JSON_PATH.matcher(path);
        if (!matcher.matches()) {
            return;
        }
        JsonElement node = value;
        for (String name : matcher.group(1).split("\\.")) {
            node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(name) : null;
        }
        if (node == null || !node.isJsonArray()) {
            return;
        }
        JsonArray kept = new JsonArray();
        for (JsonElement item : node.getAsJsonArray()) {
            JsonElement field = item.isJsonObject() ? item.getAsJsonObject().get(matcher.group(2)) : null;
            boolean selected = field != null && field.isJsonPrimitive() && field.getAsString().equals(matcher.group(3));
            if (selected && fields != null) {
                for (Map.Entry<String, JsonElement> entry : fields.entrySet()) {
                    item.getAsJsonObject().add(entry.getKey(), entry.getValue());
                }
            }
            if (!selected || fields != null) {
                kept.add(item);
            }
        }
        // Written back in place of the old array
        String[] names = matcher.group(1).split("\\.");
        JsonObject parent = value;
        for (int i = 0; i < names.length - 1; i++) {
            parent = parent.getAsJsonObject(names[i]);
        }
        parent.add(names[names.length - 1], kept);
    }

    /** The user's buckets whose revision differs from the one the client sent. */
    synchronized JsonArray changedSince(User user, JsonArray known) {
        Set<String> ids = ownedIds(user);
        JsonArray changed = new JsonArray();
        for (JsonElement element : known) {
            JsonObject object = element.getAsJsonObject();
            String key = object.get("object_key").getAsString();
            Bucket bucket = buckets.get(key);
            if (bucket != null && ids.contains(idOf(key))
                    && bucket.revision != object.get("object_revision").getAsLong()) {
                changed.add(bucket.toJson());
            }
        }
        return changed;
    }

    // ---- accounts and sessions

    synchronized User findByEmail(String email) {
        for (User user : users.values()) {
            if (user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    synchronized Session session(String token) {
        return token == null ? null : sessions.get(token);
    }

    synchronized String signIn(User user) {
        String token = newToken("t." + user.id + ".");
        sessions.put(token, new Session(user));
        return token;
    }

    synchronized void signOut(String token) {
        sessions.remove(token);
    }

    /** Removes every token of the user, for example after a password change. */
    synchronized void signOutAll(User user) {
        for (Iterator<Session> it = sessions.values().iterator(); it.hasNext(); ) {
            if (it.next().user == user) {
                it.remove();
            }
        }
    }

    synchronized void expireSessions() {
        for (Session session : sessions.values()) {
            session.expired = true;
        }
        notifyAll();
    }

    synchronized void renew(Session session) {
        session.expired = false;
    }

    /** The session reply; its urls point back at base, e.g. https://localhost:4431. */
    synchronized JsonObject sessionJson(String token, String base) {
        User user = sessions.get(token).user;
        JsonObject json = new JsonObject();
        json.addProperty("email", user.email);
        json.addProperty("access_token", token);
        json.addProperty("userid", user.id);
        JsonObject urls = new JsonObject();
        urls.addProperty("transport_url", base);
        urls.addProperty("rubyapi_url", base + "/");
        urls.addProperty("weather_url", base + "/weather/");
        urls.addProperty("support_url", base + "/support/");
        json.add("urls", urls);
        JsonObject weave = new JsonObject();
        // The service config is the URL a device posts its registration to (UTF-8 text, base64).
        String registrationUrl = base + "/weave/register";
        weave.addProperty("service_config", Base64.getEncoder().encodeToString(registrationUrl.getBytes(StandardCharsets.UTF_8)));
        String pairingToken = newToken("p.");
        pairingTokens.put(pairingToken, user);
        weave.addProperty("pairing_token", pairingToken);
        // The weave access token travels as base64: the app decodes it for the device library.
        weave.addProperty("access_token", Base64.getEncoder().encodeToString(newToken("w.").getBytes(StandardCharsets.UTF_8)));

        weave.addProperty("access_token_expiration_secs", System.currentTimeMillis() / 1000 + 43200);
        json.add("weave", weave);
        return json;
    }

    static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /** Fewer than 8 characters, or letters or digits missing. */
    static boolean isWeak(String password) {
        return password == null || password.length() < 8
                || !password.matches(".*[A-Za-z].*") || !password.matches(".*[0-9].*");
    }

    /** A new user with the seed's new-account settings and one empty home. */
    synchronized User createUser(String email, String password, String language) {
        long max = 0;
        for (String id : users.keySet()) {
            max = Math.max(max, Long.parseLong(id));
        }
        User user = new User();
        user.id = String.valueOf(max + 1);
        user.email = email;
        user.password = password;
        users.put(user.id, user);
        JsonObject settings = copy(newAccount.get("user_settings"));
        settings.addProperty("lang", language);
        write("user_settings." + user.id, settings);
        JsonObject messages = new JsonObject();
        messages.add("messages", new JsonArray());
        write("message_center." + user.id, messages);
        JsonObject userValue = new JsonObject();
        userValue.addProperty("name", email);
        userValue.add("structures", new JsonArray());
        write("user." + user.id, userValue);
        createStructure(user, newAccount.getAsJsonObject("structure").get("name").getAsString());
        return user;
    }

    synchronized String createStructure(User user, String name) {
        String id = UUID.randomUUID().toString();
        JsonObject structure = copy(newAccount.get("structure"));
        structure.addProperty("name", name);
        structure.addProperty("user", "user." + user.id);
        structure.addProperty("user_id", user.id);
        structure.addProperty("creation_time", System.currentTimeMillis() / 1000L);
        write("structure." + id, structure);
        JsonObject userValue = value("user." + user.id);
        userValue.getAsJsonArray("structures").add(new JsonPrimitive("structure." + id));
        write("user." + user.id, userValue);
        return id;
    }

    synchronized void setEmail(User user, String email) {
        user.email = email;
        JsonObject fields = new JsonObject();
        fields.addProperty("email_verified", false);
        merge("user_settings." + user.id, fields);
        fields = new JsonObject();
        fields.addProperty("name", email);
        merge("user." + user.id, fields);
    }

    // ---- homes and devices

    synchronized void deleteStructure(User user, String structureId, boolean withDevices) {
        if (withDevices) {
            for (String deviceKey : swarm(structureId)) {
                deleteAll(idOf(deviceKey));
            }
        }
        deleteAll(structureId);
        JsonObject userValue = value("user." + user.id);
        JsonArray kept = new JsonArray();
        for (JsonElement key : userValue.getAsJsonArray("structures")) {
            if (!idOf(key.getAsString()).equals(structureId)) {
                kept.add(key);
            }
        }
        userValue.add("structures", kept);
        write("user." + user.id, userValue);
    }

    private void deleteAll(String id) {
        for (String key : new ArrayList<String>(buckets.keySet())) {
            if (idOf(key).equals(id)) {
                delete(key);
            }
        }
    }

    /** Takes the device out of the user's home that holds it; false when no home does. */
    synchronized boolean deleteDevice(User user, String serial) {
        JsonObject userValue = value("user." + user.id);
        for (JsonElement structureKey : userValue.getAsJsonArray("structures")) {
            String structureId = idOf(structureKey.getAsString());
            List<String> devices = swarm(structureId);
            JsonArray kept = new JsonArray();
            for (String deviceKey : devices) {
                if (!idOf(deviceKey).equals(serial)) {
                    kept.add(new JsonPrimitive(deviceKey));
                }
            }
            if (kept.size() < devices.size()) {
                JsonObject fields = new JsonObject();
                fields.add("swarm", kept);
                merge("structure." + structureId, fields);
                deleteAll(serial);
                return true;
            }
        }
        return false;
    }

    /** Adds the unclaimed device with this passphrase to the home; false when none has it. */
    synchronized boolean claim(String passphrase, String structureId) {
        for (Iterator<JsonElement> it = unclaimed.iterator(); it.hasNext(); ) {
            JsonObject device = it.next().getAsJsonObject();
            if (device.get("passphrase").getAsString().equalsIgnoreCase(passphrase)) {
                it.remove();
                for (Map.Entry<String, JsonElement> entry : device.getAsJsonObject("buckets").entrySet()) {
                    write(entry.getKey(), entry.getValue().getAsJsonObject());
                }
                JsonObject structure = value("structure." + structureId);
                structure.getAsJsonArray("swarm").add(device.get("swarm"));
                write("structure." + structureId, structure);
                return true;
            }
        }
        return false;
    }

    /**
     * A device's registration, as the device library POSTs it: the pairing token names the
     * account, pairing_init_data (JSON) the home and the where. Adds the smoke alarm's buckets to
     * the home and makes the device's fabric the home's. Returns the HTTP status.
     */
    synchronized int registerDevice(JsonObject request) {
        User user = request.has("pairing_token") ? pairingTokens.get(request.get("pairing_token").getAsString()) : null;
        if (user == null || !user.id.equals(request.has("account_id") ? request.get("account_id").getAsString() : null)) {
            return 403;
        }
        JsonObject init = new JsonParser().parse(request.get("pairing_init_data").getAsString()).getAsJsonObject();
        String structureId = init.get("structure_id").getAsString();
        if (!ownsStructure(user, structureId)) {
            return 403;
        }
        String serial = request.get("serial_number").getAsString();
        String fabricId = String.format("%016X", Long.parseUnsignedLong(request.get("fabric_id").getAsString(), 16));
        String whereId = init.has("where_id") ? init.get("where_id").getAsString() : null;
        // A home's first smoke alarm brings its where list and the alarms' resource with it.
        JsonObject wheres = value("where." + structureId);
        if (wheres == null) {
            wheres = new JsonObject();
            wheres.add("wheres", new JsonArray());
        }
        JsonObject resource = value("topaz_resource." + structureId);
        if (resource == null) {
            resource = new JsonObject();
            resource.add("wheres", new JsonArray());
            JsonArray locales = new JsonArray();
            locales.add(new JsonPrimitive("en_US"));
            resource.add("supported_locales", locales);
        }
        if (init.has("custom_where_name") && whereId != null) {
            JsonObject where = new JsonObject();
            where.addProperty("where_id", whereId);
            where.addProperty("name", init.get("custom_where_name").getAsString());
            wheres.getAsJsonArray("wheres").add(where);
        }
        if (whereId != null && !resource.getAsJsonArray("wheres").toString().contains("\"" + whereId + "\"")) {
            resource.getAsJsonArray("wheres").add(new JsonPrimitive(whereId));
        }

        write("where." + structureId, wheres);
        write("topaz_resource." + structureId, resource);

        JsonObject topaz = new JsonObject();
        topaz.addProperty("serial_number", serial);
        topaz.addProperty("description", "");
        topaz.addProperty("where_id", whereId);
        topaz.addProperty("spoken_where_id", init.has("spoken_where_id") ? init.get("spoken_where_id").getAsString() : whereId);
        topaz.addProperty("resource_id", "topaz_resource." + structureId);
        topaz.addProperty("software_version", request.get("software_version").getAsString());
        topaz.addProperty("device_locale", "en_US");
        topaz.addProperty("night_light_enable", init.has("night_light_status") && init.get("night_light_status").getAsInt() > 0);
        topaz.addProperty("night_light_brightness", init.has("night_light_status") ? init.get("night_light_status").getAsInt() : 0);
        topaz.addProperty("smoke_status", 0);
        topaz.addProperty("co_status", 0);
        topaz.addProperty("heat_status", 0);
        topaz.addProperty("creation_time", System.currentTimeMillis() / 1000L);
        topaz.addProperty("fabric_id", fabricId);
        write("topaz." + serial, topaz);
        JsonObject track = new JsonObject();
        track.addProperty("online", true);
        track.addProperty("last_connection", System.currentTimeMillis());
        write("widget_track." + serial, track);
        JsonObject structure = value("structure." + structureId);
        if (!swarm(structureId).contains("topaz." + serial)) {
            structure.getAsJsonArray("swarm").add(new JsonPrimitive("topaz." + serial));
        }
        JsonArray fabrics = new JsonArray();
        fabrics.add(new JsonPrimitive(fabricId));
        structure.add("fabric_ids", fabrics);
        structure.addProperty("ifj_primary_fabric_id", fabricId);
        write("structure." + structureId, structure);
        return 200;
    }

    /** Sets the home's postal code and country, with the place's name where the weather data knows it. */

    synchronized void setLocation(String structureId, String country, String postal, String timeZone) {
        JsonObject fields = new JsonObject();
        fields.addProperty("postal_code", postal);
        fields.addProperty("country_code", country);
        if (timeZone != null) {
            fields.addProperty("time_zone", timeZone);
        }
        JsonObject place = weather.getAsJsonObject(postal + "," + country);
        if (place != null) {
            fields.addProperty("location", place.get("city").getAsString() + ", " + place.get("state").getAsString());
        }
        merge("structure." + structureId, fields);
    }

    synchronized JsonObject assistingDevices(String structureId) {
        JsonObject json = new JsonObject();
        JsonObject structure = value("structure." + structureId);
        json.add("primary_fabric_id", structure.has("ifj_primary_fabric_id") ? structure.get("ifj_primary_fabric_id") : new JsonPrimitive(""));
        JsonArray devices = new JsonArray();
        for (String key : swarm(structureId)) {
            devices.add(new JsonPrimitive(key));
        }
        json.add("assisting_devices", devices);
        return json;
    }

    /**
     * The home's history: one range per device, from its creation to now, and the seed's events,
     * whose times are minutes before the server started. Times are in milliseconds.
     */
    synchronized JsonObject history(String structureId) {
        JsonObject json = new JsonObject();
        json.addProperty("schema_version", "1.0");
        JsonArray products = new JsonArray();
        for (String key : swarm(structureId)) {
            JsonObject device = value(key);
            JsonObject product = new JsonObject();
            product.addProperty("product", key);
            product.addProperty("start", device != null && device.has("creation_time") ? device.get("creation_time").getAsLong() * 1000L : startMillis);
            product.addProperty("end", System.currentTimeMillis());
            products.add(product);
        }
        json.add("products", products);
        JsonArray events = new JsonArray();
        if (history.has(structureId)) {
            for (JsonElement element : history.getAsJsonArray(structureId)) {
                JsonObject seed = element.getAsJsonObject();
                long start = startMillis - seed.get("minutes_ago").getAsLong() * 60000L;
                JsonObject event = new JsonObject();
                event.add("product", seed.get("product"));
                event.add("type", seed.get("type"));
                event.addProperty("start", start);
                event.addProperty("end", seed.has("minutes") ? start + seed.get("minutes").getAsLong() * 60000L : 0);
                events.add(event);
            }
        }
        json.add("events", events);
        return json;
    }

    // ---- partner apps

    synchronized boolean deleteClientSession(User user, String sessionId) {
        boolean found = false;
        for (JsonElement client : user.clients) {
            JsonArray kept = new JsonArray();
            for (JsonElement session : client.getAsJsonObject().getAsJsonArray("sessions")) {
                if (sessionId == null || sessionId.equals(session.getAsJsonObject().get("id").getAsString())) {
                    found = true;
                } else {
                    kept.add(session);
                }
            }
            client.getAsJsonObject().add("sessions", kept);
        }
        return found;
    }

    /** Gives the client's sessions the client's current scopes. */
    synchronized boolean upgradeClient(User user, String clientId) {
        for (JsonElement element : user.clients) {
            JsonObject client = element.getAsJsonObject();
            if (clientId.equals(client.get("id").getAsString())) {
                for (JsonElement session : client.getAsJsonArray("sessions")) {
                    session.getAsJsonObject().add("scopes", copy(client).getAsJsonArray("scopes"));
                    session.getAsJsonObject().addProperty("upgrade_available", false);
                }
                return true;
            }
        }
        return false;
    }

    /** The seed's activity times are minutes before the server started; the reply gives milliseconds. */
    synchronized JsonObject activityLog(User user) {
        JsonArray sessionsJson = new JsonArray();
        for (JsonElement element : user.activityLog) {
            JsonObject seed = element.getAsJsonObject();
            JsonArray events = new JsonArray();
            for (JsonElement minutes : seed.getAsJsonArray("minutes_ago")) {
                JsonObject event = new JsonObject();
                event.addProperty("timestamp", startMillis - minutes.getAsLong() * 60000L);
                events.add(event);
            }
            JsonObject session = new JsonObject();
            session.add("session_id", seed.get("session_id"));
            session.add("events", events);
            sessionsJson.add(session);
        }
        JsonObject json = new JsonObject();
        json.add("sessions", sessionsJson);
        return json;
    }

    // ---- weather

    /**
     * Current weather of "postal,country" from the seed's place, with today's sunrise and sunset
     * (epoch seconds) worked out from its latitude and longitude. Empty for an unknown place.
     */
    synchronized JsonObject weather(String place) {
        JsonObject json = new JsonObject();
        JsonObject seed = weather.getAsJsonObject(place);
        if (seed == null) {
            return json;
        }
        long[] sun = sunriseSunset(seed.get("latitude").getAsDouble(), seed.get("longitude").getAsDouble(),
                System.currentTimeMillis());
        JsonObject location = new JsonObject();
        location.add("city", seed.get("city"));
        location.add("state", seed.get("state"));
        JsonObject current = new JsonObject();
        current.add("icon", seed.get("icon"));
        current.add("temp_c", seed.get("temp_c"));
        current.addProperty("sunrise", sun[0]);
        current.addProperty("sunset", sun[1]);
        JsonObject entry = new JsonObject();
        entry.add("location", location);
        entry.add("current", current);
        json.add(place, entry);
        return json;
    }

    /** The sunrise equation for the UTC day of nowMillis; longitude east is positive. */
    static long[] sunriseSunset(double latitude, double longitude, long nowMillis) {
        double julianDay = Math.floor(nowMillis / 86400000.0) + 2440587.5;
        double n = Math.ceil(julianDay - 2451545.0 + 0.0008);
        double meanNoon = n - longitude / 360.0;
        double anomaly = (357.5291 + 0.98560028 * meanNoon) % 360.0;
        double m = Math.toRadians(anomaly);
        double center = 1.9148 * Math.sin(m) + 0.0200 * Math.sin(2 * m) + 0.0003 * Math.sin(3 * m);
        double lambda = Math.toRadians((anomaly + center + 180.0 + 102.9372) % 360.0);
        double transit = 2451545.0 + meanNoon + 0.0053 * Math.sin(m) - 0.0069 * Math.sin(2 * lambda);
        double declination = Math.asin(Math.sin(lambda) * Math.sin(Math.toRadians(23.4397)));
        double phi = Math.toRadians(latitude);
        double cosHour = (Math.sin(Math.toRadians(-0.833)) - Math.sin(phi) * Math.sin(declination))
                / (Math.cos(phi) * Math.cos(declination));
        double hourAngle = Math.toDegrees(Math.acos(Math.max(-1.0, Math.min(1.0, cosHour))));
        long rise = Math.round((transit - hourAngle / 360.0 - 2440587.5) * 86400.0);
        long set = Math.round((transit + hourAngle / 360.0 - 2440587.5) * 86400.0);
        return new long[]{rise, set};
    }
}
