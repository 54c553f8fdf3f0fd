/*
 * Stand-in for the cloud service (not the real service): a small HTTPS server on loopback that
 * answers the requests the app sends (ApiRequest, RequestHandler, SubscriptionThread and the
 * weather service), keeping its state in memory (CloudState), seeded from
 * stubs/server/cloud-seed.json. Its certificate, for host "localhost", is made by the JDK's
 * keytool at start; the app trusts it through its custom tier's trust-all flag.
 *
 * URL scheme, for a tier with hostname localhost and this server's port P (see Tier):
 *   base          https://localhost:P/                     forgot_password, api/0.1/...
 *   session       https://localhost:P/session              POST sign in, GET refresh, DELETE sign out
 *   users         https://localhost:P/api/0.1/user         POST new account, /{uid}/email ...
 *   transport     https://localhost:P                      /v6/mobile/user.{uid}, /v6/put, /v6/subscribe
 *   weather       https://localhost:P/weather/             {postal},{country}
 *   devices       https://localhost:P/weave/register       POST a device's registration (the weave service config)
 *   web           http://{any name}:80/                    any plain HTTP request: an empty 200 (the app's
 *                                                          reachability checks; stubs/server/hosts-N gives names)

 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class CloudServer {
    private static SSLContext sslContext;

    private final CloudState state;
    private final HttpsServer server;
    private final ExecutorService executor;
    /** The longest a subscribe waits for a change, in seconds; the app asks for about 600. */
    private final int subscribeTimeout = 60;
    private volatile boolean webAnswer = true;

    private CloudServer(CloudState state) throws IOException {
        this.state = state;
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "cloud-standin");
                thread.setDaemon(true);
                return thread;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    send(exchange, 400, error("parsing_error"));
                } finally {
                    exchange.close();
                }
            }
        });
    }

    /** Starts on a free loopback port with the seed (stubs/server/cloud-seed.json). */
    public static CloudServer start(File seed) throws IOException {
        InputStreamReader reader = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8);
        try {
            CloudServer cloud = new CloudServer(new CloudState(new JsonParser().parse(reader).getAsJsonObject()));
            cloud.server.start();
            cloud.answerWeb();
            return cloud;
        } finally {
            reader.close();
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    // ---- hooks for tests

    /** Merges the fields (a JSON object) into the bucket as a change made on the server side. */
    public long updateBucket(String objectKey, String fieldsJson) {
        return state.merge(objectKey, new JsonParser().parse(fieldsJson).getAsJsonObject()).revision;
    }

    /** The bucket's value as JSON text, or null when there is no such bucket. */
    public String getBucketValue(String objectKey) {
        synchronized (state) {
            CloudState.Bucket bucket = state.bucket(objectKey);
            return bucket == null ? null : bucket.value.toString();
        }
    }

    public long getBucketRevision(String objectKey) {
        synchronized (state) {
            CloudState.Bucket bucket = state.bucket(objectKey);
            return bucket == null ? 0 : bucket.revision;
        }
    }

    /** Every session must be renewed (a GET on the session URL) before its next put or subscribe. */
    public void expireSessions() {
        state.expireSessions();
    }

    /** Off, plain HTTP on port 80 goes unanswered, so the app finds the web unreachable. */
    public void setWebAnswer(boolean on) {
        webAnswer = on;
    }

    /** Clients whose User-Agent version is lower get 434 (obsolete client). */
    public void setMinClientVersion(String version) {
        synchronized (state) {
            state.minClientVersion = version;
        }
    }

    /**
     * Answers plain HTTP on port 80 with an empty 200, at the loopback address where the JVM's hosts
     * file puts the app's web addresses (stubs/server/hosts-N: one address per test fork, so each
     * fork's stand-in answers its own app).
     */
    private void answerWeb() {
        final ServerSocket web;
        try {
            web = new ServerSocket(80, 50, InetAddress.getByName("www.vendor.example"));
        } catch (IOException e) {
            System.err.println("The cloud stand-in does not answer port 80: " + e);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try (Socket client = web.accept()) {
                        client.setSoTimeout(5000);
                        if (webAnswer) {
                            InputStream in = client.getInputStream();
                            int last = 0;
                            int b;
                            while (last != 0x0d0a0d0a && (b = in.read()) != -1) {
                                last = last << 8 | b; // the request's head, up to its blank line
                            }
                            client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                                    .getBytes(StandardCharsets.US_ASCII));
                        }
                    } catch (IOException e) {
                        // that client is gone; the next is served
                    }
                }
            }
        });
    }

    // ---- routing

    private void route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().substring(1);
        String[] parts = path.split("/");
        String body = readBody(exchange);
        if (parts[0].equals("weather") && parts.length == 2 && method.equals("GET")) {
            send(exchange, 200, state.weather(parts[1]));
            return;
        }
        if (path.equals("weave/register") && method.equals("POST")) {
            // A device telling the service it now belongs to an account; it signs with the pairing token.
            int status = state.registerDevice(json(body));
            send(exchange, status, status == 200 ? new JsonObject() : error("access_denied"));
            return;
        }

        if (isObsolete(exchange.getRequestHeaders().getFirst("User-Agent"))) {
            send(exchange, 434, error("obsolete_client"));
            return;
        }
        if (path.equals("session")) {
            session(exchange, method, body);
        } else if (path.equals("forgot_password") && method.equals("POST")) {
            CloudState.User user = state.findByEmail(string(json(body), "email"));
            send(exchange, user == null ? 404 : 200, user == null ? error("not_found") : new JsonObject());
        } else if (path.equals("api/0.1/user") && method.equals("POST")) {
            createAccount(exchange, json(body));
        } else if (parts[0].equals("v6")) {
            transport(exchange, method, parts, body);
        } else if (path.startsWith("api/0.1/")) {
            CloudState.Session session = state.session(token(exchange));
            if (session == null) {
                send(exchange, 401, error("unauthorized"));
            } else {
                api(exchange, method, path.substring("api/0.1/".length()).split("/"), body, session.user);
            }
        } else {
            send(exchange, 404, error("no_such_path"));
        }
    }

    /** POST signs in, GET renews the token's session, DELETE signs out. */
    private void session(HttpExchange exchange, String method, String body) throws IOException {
        String token = token(exchange);
        if (method.equals("POST")) {
            JsonObject request = json(body);
            CloudState.User user = state.findByEmail(string(request, "email"));
            if (user == null || !user.password.equals(string(request, "password"))) {
                send(exchange, 400, error("access_denied"));
            } else {
                send(exchange, 201, state.sessionJson(state.signIn(user), base(exchange)));
            }
            return;
        }
        CloudState.Session session = state.session(token);
        if (session == null) {
            send(exchange, 400, error("access_denied"));
        } else if (method.equals("GET")) {
            state.renew(session);
            send(exchange, 200, state.sessionJson(token, base(exchange)));
        } else if (method.equals("DELETE")) {
            state.signOut(token);
            send(exchange, 200, new JsonObject());
        } else {
            send(exchange, 405, error("invalid_request"));
        }
    }

    private void createAccount(HttpExchange exchange, JsonObject request) throws IOException {
        String email = string(request, "email");
        String password = string(request, "password");
        if (!CloudState.isEmail(email)) {
            send(exchange, 400, error("invalid_email"));
        } else if (state.findByEmail(email) != null) {
            send(exchange, 400, error("account_exists"));
        } else if (CloudState.isWeak(password)) {
            send(exchange, 400, error("weak_password"));
        } else {
            String language = request.has("language") ? string(request, "language") : "en_US";
            CloudState.User user = state.createUser(email, password, language);
            send(exchange, 201, state.sessionJson(state.signIn(user), base(exchange)));
        }
    }

    /** /v6/mobile/user.{uid}, /v6/put and /v6/subscribe. */
    private void transport(HttpExchange exchange, String method, String[] parts, String body) throws IOException {
        CloudState.Session session = state.session(token(exchange));
        if (session == null) {
            send(exchange, 401, error("unauthorized"));
            return;
        }
        JsonObject reply = new JsonObject();
        if (parts.length == 3 && parts[1].equals("mobile") && method.equals("GET")) {
            if (!parts[2].equals("user." + session.user.id)) {
                send(exchange, 403, error("forbidden"));
                return;
            }
            reply.add("objects", state.allBuckets(session.user));
        } else if (parts.length == 2 && parts[1].equals("put") && method.equals("POST")) {
            boolean[] lockFailed = new boolean[1];
            synchronized (state) {
                if (session.expired) {
                    reply.addProperty("cmd", "REINIT_STATE");
                } else {
                    reply.add("objects", state.put(session.user, json(body).getAsJsonArray("objects"), lockFailed));
                }
            }
            if (lockFailed[0]) {
                reply.addProperty("cmd", "OPTIMISTIC_LOCK_FAILURE");
            }
        } else if (parts.length == 2 && parts[1].equals("subscribe") && method.equals("POST")) {
            JsonObject request = json(body);
            if (request.has("chunked") && request.get("chunked").getAsBoolean()) {
                // A chunked reply starts at once; the long poll's answer follows as its body.
                sendHeaders(exchange, 200, 0);
                OutputStream out = exchange.getResponseBody();
                out.write(subscribe(session, request).toString().getBytes(StandardCharsets.UTF_8));
                out.close();
                return;
            }
            reply = subscribe(session, request);
        } else {
            send(exchange, 404, error("no_such_path"));
            return;
        }
        send(exchange, 200, reply);
    }

    /**
     * Long poll: answers as soon as one of the objects sent has another revision here, or the
     * session expires; after the timeout (the request's, at most subscribeTimeout) with no objects.
     */
    private JsonObject subscribe(CloudState.Session session, JsonObject request) {
        JsonObject reply = new JsonObject();
        JsonArray known = request.has("objects") ? request.getAsJsonArray("objects") : new JsonArray();
        long seconds = request.has("timeout") ? Math.min(request.get("timeout").getAsLong(), subscribeTimeout) : subscribeTimeout;
        long deadline = System.currentTimeMillis() + seconds * 1000L;
        synchronized (state) {
            JsonArray changed = new JsonArray();
            while (true) {
                if (session.expired) {
                    reply.addProperty("cmd", "REINIT_STATE");
                    return reply;
                }
                changed = state.changedSince(session.user, known);
                long wait = deadline - System.currentTimeMillis();
                if (changed.size() > 0 || wait <= 0) {
                    break;
                }
                try {
                    state.wait(wait);
                } catch (InterruptedException e) {
                    break;
                }
            }
            reply.add("objects", changed);
        }
        return reply;
    }

    /** The paths under api/0.1/ (given as parts), for the signed-in user. */
    private void api(HttpExchange exchange, String method, String[] parts, String body, CloudState.User user)
            throws IOException {
        int n = parts.length;
        boolean post = method.equals("POST");
        if (parts[0].equals("user") && n == 3 && post) {
            if (!parts[1].equals(user.id)) {
                send(exchange, 403, error("forbidden"));
            } else {
                userRequest(exchange, parts[2], json(body), user);
            }
        } else if (parts[0].equals("structure") && n == 1 && post) {
            JsonObject reply = new JsonObject();
            reply.addProperty("structure", state.createStructure(user, string(json(body), "name")));
            send(exchange, 200, reply);
        } else if (parts[0].equals("structure") && n == 3) {
            String structureId = parts[1];
            if (!state.ownsStructure(user, structureId)) {
                send(exchange, 403, error("forbidden"));
            } else if (parts[2].equals("delete") && post) {
                String query = exchange.getRequestURI().getQuery();
                state.deleteStructure(user, structureId, query != null && query.contains("delete_devices=true"));
                send(exchange, 200, new JsonObject());
            } else if (parts[2].equals("location") && post) {
                JsonObject request = json(body);
                if (!request.has("country_code") || !request.has("postal_code")) {
                    send(exchange, 200, status("missing parameter"));
                } else {
                    state.setLocation(structureId, string(request, "country_code"), string(request, "postal_code"),
                            request.has("time_zone_hint") ? string(request, "time_zone_hint") : null);
                    send(exchange, 200, new JsonObject());
                }
            } else if (parts[2].equals("assisting_devices") && method.equals("GET")) {
                send(exchange, 200, state.assistingDevices(structureId));
            } else if (parts[2].equals("history") && method.equals("GET")) {
                send(exchange, 200, state.history(structureId));
            } else {
                send(exchange, 404, error("no_such_path"));
            }
        } else if (parts[0].equals("device") && n == 3 && parts[2].equals("delete") && post) {
            boolean deleted = state.deleteDevice(user, CloudState.idOf(parts[1]));
            send(exchange, deleted ? 200 : 404, deleted ? new JsonObject() : error("no_such_device"));
        } else if (parts[0].equals("passphrase") && n == 2 && post) {
            passphrase(exchange, body, user);
        } else if (parts[0].equals("oauth2") && n >= 4 && parts[1].equals("users")) {
            if (!parts[2].equals(user.id)) {
                send(exchange, 403, error("forbidden"));
            } else {
                oauth(exchange, method, parts, user);
            }
        } else {
            send(exchange, 404, error("no_such_path"));
        }
    }

    /** users/{uid}/email, password, confirmation_email, notification_info and request_delete_link. */
    private void userRequest(HttpExchange exchange, String action, JsonObject request, CloudState.User user)
            throws IOException {
        if (action.equals("email")) {
            String email = string(request, "email");
            CloudState.User other = state.findByEmail(email);
            if (!user.password.equals(string(request, "current_password"))) {
                send(exchange, 400, error("access_denied"));
            } else if (!CloudState.isEmail(email)) {
                send(exchange, 400, error("invalid_email"));
            } else if (other != null && other != user) {
                send(exchange, 400, error("account_exists"));
            } else {
                state.setEmail(user, email);
                send(exchange, 200, new JsonObject());
            }
        } else if (action.equals("password")) {
            String password = string(request, "password");
            if (!user.password.equals(string(request, "current_password"))) {
                send(exchange, 400, error("access_denied"));
            } else if (CloudState.isWeak(password)) {
                send(exchange, 400, error("weak_password"));
            } else {
                JsonObject reply = new JsonObject();
                synchronized (state) {
                    user.password = password;
                    state.signOutAll(user);
                    reply.addProperty("access_token", state.signIn(user));
                }
                send(exchange, 200, reply);
            }
        } else if (action.equals("confirmation_email")) {
            send(exchange, 202, new JsonObject());
        } else if (action.equals("notification_info")) {
            String deviceId = string(request, "device_id");
            synchronized (state) {
                if ("unregister".equals(string(request, "action"))) {
                    user.pushRegistrations.remove(deviceId);
                } else {
                    user.pushRegistrations.put(deviceId, request);
                }
            }
            send(exchange, 200, new JsonObject());
        } else if (action.equals("request_delete_link")) {
            send(exchange, 200, new JsonObject());
        } else {
            send(exchange, 404, error("no_such_path"));
        }
    }

    /** The body is one form field, model, holding {"structureid", "passphrase"}. */
    private void passphrase(HttpExchange exchange, String body, CloudState.User user) throws IOException {
        String model = body.startsWith("model=") ? body.substring("model=".length()) : body;
        JsonObject request;
        try {
            request = json(model);
        } catch (RuntimeException e) {
            request = json(URLDecoder.decode(model, "UTF-8"));
        }
        String structureId = string(request, "structureid");
        String passphrase = string(request, "passphrase");
        if (structureId == null || passphrase == null) {
            send(exchange, 200, status("missing parameter"));
        } else if (!state.ownsStructure(user, structureId)) {
            send(exchange, 403, error("forbidden"));
        } else if (!state.claim(passphrase, structureId)) {
            send(exchange, 200, status("invalid passphrase"));
        } else {
            send(exchange, 200, new JsonObject());
        }
    }

    /** oauth2/users/{uid}/clients, clients/{cid}/upgrade, session/{id}, sessions, activity_log. */
    private void oauth(HttpExchange exchange, String method, String[] parts, CloudState.User user) throws IOException {
        String what = parts[3];
        if (what.equals("clients") && parts.length == 4 && method.equals("GET")) {
            synchronized (state) {
                send(exchange, 200, user.clients);
            }
        } else if (what.equals("clients") && parts.length == 6 && parts[5].equals("upgrade") && method.equals("PUT")) {
            boolean found = state.upgradeClient(user, parts[4]);
            send(exchange, found ? 200 : 404, found ? new JsonObject() : error("no_such_client"));
        } else if (what.equals("session") && parts.length == 5 && method.equals("DELETE")) {
            boolean found = state.deleteClientSession(user, parts[4]);
            send(exchange, found ? 200 : 404, found ? new JsonObject() : error("no_such_session"));
        } else if (what.equals("sessions") && parts.length == 4 && method.equals("DELETE")) {
            state.deleteClientSession(user, null);
            send(exchange, 200, new JsonObject());
        } else if (what.equals("activity_log") && parts.length == 4 && method.equals("GET")) {
            send(exchange, 200, state.activityLog(user));
        } else {
            send(exchange, 404, error("no_such_path"));
        }
    }

    // ---- helpers

    /** "Basic <token>", as the app writes the Authorization header. */
    private static String token(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Basic ") ? header.substring("Basic ".length()) : null;
    }

    /** This server as the client reached it, e.g. https://localhost:4431. */
    private String base(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return "https://" + (host != null ? host : "localhost:" + getPort());
    }

    /**
     * The app's User-Agent starts "Hearth/<versionName>.<versionCode> "; other clients are never
     * obsolete.
     */
    private boolean isObsolete(String userAgent) {
        if (userAgent == null || !userAgent.startsWith("Hearth/")) {
            return false;
        }
        String version = userAgent.substring("Hearth/".length()).split(" ")[0];
        String[] have = version.split("\\.");
        String[] need;
        synchronized (state) {
            need = state.minClientVersion.split("\\.");
        }
        for (int i = 0; i < need.length; i++) {
            long a = i < have.length ? number(have[i]) : 0;
            long b = number(need[i]);
            if (a != b) {
                return a < b;
            }
        }
        return false;
    }

    private static long number(String text) {
        String digits = text.replaceAll("[^0-9].*", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    private static JsonObject json(String body) {
        return body.trim().isEmpty() ? new JsonObject() : new JsonParser().parse(body).getAsJsonObject();
    }

    private static String string(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : null;
    }

    private static JsonObject error(String error) {
        JsonObject json = new JsonObject();
        json.addProperty("error", error);
        return json;
    }

    private static JsonObject status(String status) {
        JsonObject json = new JsonObject();
        json.addProperty("status", status);
        return json;
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Sends a fixed-length JSON body. */
    private static void send(HttpExchange exchange, int status, JsonElement json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        sendHeaders(exchange, status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /**
     * Sends the JSON headers with the server time, which the app reads as its clock offset; a
     * length of 0 starts a chunked reply.
     */
    private static void sendHeaders(HttpExchange exchange, int status, long length) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.getResponseHeaders().set("X-nl-service-timestamp", String.valueOf(System.currentTimeMillis()));
        exchange.sendResponseHeaders(status, length);
    }

    /** A self-signed certificate for localhost, made once per JVM by keytool in a temporary keystore. */
    private static synchronized SSLContext sslContext() throws IOException {
        if (sslContext != null) {
            return sslContext;
        }
        File store = File.createTempFile("cloud-standin", ".p12");
        store.delete();
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost",
                "-ext", "SAN=dns:localhost", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "standin", "-keypass", "standin")
                .redirectErrorStream(true).start();
        try {
            readAll(process.getInputStream());
            if (process.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            InputStream in = new FileInputStream(store);
            try {
                keyStore.load(in, "standin".toCharArray());
            } finally {
                in.close();
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, "standin".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            sslContext = context;
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        } finally {
            store.delete();
        }
    }

    private static void readAll(InputStream in) throws IOException {
        byte[] buffer = new byte[1024];
        while (in.read(buffer) != -1) {
            // keytool's output is not needed
        }
    }
}
