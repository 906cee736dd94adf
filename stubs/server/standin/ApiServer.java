// Stand-in for the app's REST API (API, DRM and DP bases) on 127.0.0.1: HTTP plumbing, tokens and user accounts.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Serves /v1/... (the API base), /drm/... and /dp/... from data.json and in-memory state.
 * Errors have the app's shape: {"name", "status", "errors": [{"field", "message", "message_json"}]}.
 */
public final class ApiServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /**
     * One generator serves both the tokens from token() and the password salts from setPassword.
     */
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}");
    /**
     * For example, "0812345678" (10 digits) matches, but "812345678" does not, because there is no
     * leading 0.
     */
    private static final Pattern MOBILE = Pattern.compile("0\\d{8,9}");
    private static final DateTimeFormatter BIRTH_DATE = DateTimeFormatter.ofPattern("uuuu-M-d"); // month and day of one or two digits
    /**
     * The provider types accepted by login-social and connect-social; only the types ending in
     * "-jwt" get their token payload read for profile claims.
     */
    private static final List<String> SOCIAL = Arrays.asList("facebook", "twitter", "google-jwt-web", "line", "huawei-jwt");

    /**
     * The parsed data file, read for keys, tokens, provinces, programs and seed users, and handed
     * to Catalog through this server.
     */
    final JsonObject data;
    /**
     * Built from data's "timezone"; now() formats every created_at and favorite timestamp in this
     * zone.
     */
    final ZoneId zone;
    private final HttpServer http;
    /**
     * The worker threads are daemon threads, so they do not by themselves keep the JVM running.
     */
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "standin-api");
        t.setDaemon(true);
        return t;
    });
    private final Catalog catalog;
    /**
     * dispatch tries routes in registration order and takes the first match, so the account
     * routes, registered before the catalog's, take precedence on overlapping patterns.
     */
    private final List<Route> routes = new ArrayList<>();
    /**
     * public-token string -> expiry time in epoch milliseconds.
     */
    private final Map<String, Long> publicTokens = new HashMap<>();
    /**
     * Access and refresh tokens map to Grants; each Grant's partner names the other token of the
     * pair, which refresh-token checks.
     */
    private final Map<String, Grant> accessTokens = new HashMap<>();
    private final Map<String, Grant> refreshTokens = new HashMap<>();
    /**
     * Live-token string -> Grant with an empty partner, redeemed at drm/sessions.
     */
    private final Map<String, Grant> liveTokens = new HashMap<>();
    /**
     * A LinkedHashMap keeps creation order, so the byEmail and byMobile scans and the social
     * lookup visit users oldest first.
     */
    private final Map<Integer, User> users = new LinkedHashMap<>();
    /**
     * The counter is never decremented, so the id of a deleted user is not handed out again.
     */
    private int nextUserId = 1;

    /** Starts on 127.0.0.1:port (0 = any free port) with the content of stubs/server/data.json (or -Dstandin.data). */
    public static ApiServer start(int port) throws IOException {
        // A relative path resolves against the working directory.
        String file = System.getProperty("standin.data", "stubs/server/data.json");
        try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(file)), StandardCharsets.UTF_8)) {
            // The file's root must be a JSON object; otherwise getAsJsonObject throws
            // IllegalStateException.
            return new ApiServer(JsonParser.parseReader(in).getAsJsonObject(), port);
        }
    }

    public static void main(String[] args) throws IOException {
        // With no argument the port is 8080; an argument of 0 binds a free port, which port() then
        // reports.
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in REST server listening on http://127.0.0.1:" + server.port() + "/ (v1/, drm/, dp/)");
    }

    private ApiServer(JsonObject data, int port) throws IOException {
        this.data = data;
        // ZoneId.of throws if "timezone" is missing a valid zone ID, so startup fails before
        // anything is bound.
        zone = ZoneId.of(data.get("timezone").getAsString());
        // Seed users get ids 1, 2, … in file order and a freshly salted hash; their favorites are
        // stamped with the startup time.
        for (JsonElement u : data.getAsJsonArray("users")) {
            JsonObject o = u.getAsJsonObject();
            User user = newUser(o.get("email").getAsString());
            setPassword(user, o.get("password").getAsString());
            user.firstname = o.get("firstname").getAsString();
            user.lastname = o.get("lastname").getAsString();
            user.mobile = o.get("mobile").getAsString();
            user.provinceId = o.get("province_id").getAsInt();
            for (JsonElement id : o.getAsJsonArray("favorites")) user.favorites.put(id.getAsInt(), now());
        }
        // Routes must exist before http.start() accepts requests; a GeneralSecurityException from
        // Catalog's constructor is rethrown as IOException.
        accountRoutes();
        try {
            catalog = new Catalog(this);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        catalog.routes();
        // Binds only the loopback address; a backlog of 0 lets the system choose.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(workers);
        // A single context sends every path through handle, which does its own routing.
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        // stop(0) does not wait for exchanges in progress, and shutdownNow interrupts busy
        // workers.
        http.stop(0);
        workers.shutdownNow();
    }

    // ---- HTTP plumbing -------------------------------------------------------------------------

    interface Handler {
        /**
         * Returns a value that handle serializes with GSON, or a Raw for bytes; throwing ApiError
         * produces an error response with its status.
         */
        Object run(Call c) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        /**
         * The regex must match the whole path (dispatch uses matches()), and its groups become
         * c.group and c.id.
         */
        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    /** Registers a handler for METHOD and a path regex (without the leading slash). */
    void on(String method, String path, Handler handler) {
        // For example, on("GET", "v1/user", h) matches "/v1/user" but not "/v1/user/" or
        // "/v1/users".
        routes.add(new Route(method, "/" + path, handler));
    }

    /** One request: decoded path, query and form (url-encoded or JSON) values, response status and headers. */
    static final class Call {
        final HttpExchange ex;
        final String method, path;
        /**
         * When a key repeats in the query or body, the later value overwrites the earlier one.
         */
        final Map<String, String> query = new HashMap<>(), form = new HashMap<>();
        /**
         * Set by dispatch just before the handler runs; group and id read it.
         */
        Matcher m;
        /**
         * Handlers may change this: register sets 201 and a failed drm/sessions sets 401.
         */
        int status = 200;

        Call(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            // getPath returns the already-decoded path, which the route regexes and the avatar
            // path comparison work on.
            path = ex.getRequestURI().getPath();
            decode(ex.getRequestURI().getRawQuery(), query);
            // The whole body is read for every method, then trimmed before the JSON check.
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            // A body starting with "{" is read as JSON: primitives become their string form, so
            // {"program_id": 5} gives "5", while arrays, objects and null keep their JSON text,
            // such as "[1]" or "null".
            if (body.startsWith("{")) {
                JsonObject json;
                try {
                    json = JsonParser.parseString(body).getAsJsonObject();
                } catch (JsonParseException e) {
                    // Thrown from the constructor, which runs outside dispatch; handle still
                    // catches it and answers 400.
                    throw error(400, "The request body is not valid JSON.");
                }
                for (Map.Entry<String, JsonElement> e : json.entrySet())
                    form.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            } else {
                // Any other body is decoded as application/x-www-form-urlencoded.
                decode(body, form);
            }
        }

        /**
         * q, f and header all give "" for a missing value and trim the rest, so callers cannot
         * tell absent from blank; PUT v1/user uses form.containsKey for that.
         */
        String q(String name) {
            String v = query.get(name);
            return v == null ? "" : v.trim();
        }

        String f(String name) {
            String v = form.get(name);
            return v == null ? "" : v.trim();
        }

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v.trim();
        }

        String group(int i) {
            return m.group(i);
        }

        /**
         * Integer.parseInt on a group of more digits than an int holds throws
         * NumberFormatException, which handle answers with 500.
         */
        int id(int i) {
            return Integer.parseInt(m.group(i));
        }

        boolean expand(String name) {
            // For example, "?expand=profile , socialAccounts" splits into ["profile",
            // "socialAccounts"]; the match is case-sensitive, and with no expand parameter the
            // list holds only "", so no non-empty name matches.
            return Arrays.asList(q("expand").split("\\s*,\\s*")).contains(name);
        }

        /** Absolute base of this server as the client reached it, e.g. http://127.0.0.1:8080 */
        String origin() {
            String host = header("Host");
            return "http://" + (host.isEmpty() ? "127.0.0.1" : host);
        }

        /**
         * "a=1&b" gives a -> "1" and b -> ""; URLDecoder turns "+" into a space, and a malformed %
         * escape throws IllegalArgumentException, which handle answers with 500.
         */
        private static void decode(String raw, Map<String, String> into) throws UnsupportedEncodingException {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
    }

    /** A failed request: HTTP status, message and per-field messages ({field: [text]}) or null. */
    static final class ApiError extends RuntimeException {
        final int status;
        /**
         * JsonNull when there are no per-field messages; errorBody then writes a null "field".
         */
        final JsonElement fields;

        ApiError(int status, String message, JsonElement fields) {
            super(message);
            this.status = status;
            this.fields = fields;
        }
    }

    static ApiError error(int status, String message) {
        return new ApiError(status, message, JsonNull.INSTANCE);
    }

    /** A non-JSON answer (an uploaded avatar). */
    static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /**
     * Parses the call, dispatches under the lock, serializes the result or error, waits the
     * simulated latency and then writes the response.
     */
    private void handle(HttpExchange ex) throws IOException {
        int status;
        byte[] body;
        String type = "application/json; charset=UTF-8";
        try {
            Call c = new Call(ex);
            Object result;
            // Only one request dispatches at a time, so the token maps, users and counters need no
            // further locking; parsing the Call and the latency sleep run outside the lock, so
            // requests still overlap there.
            synchronized (this) {
                result = dispatch(c);
            }
            status = c.status;
            if (result instanceof Raw) {
                type = ((Raw) result).type;
                body = ((Raw) result).bytes;
            } else {
                body = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            status = e.status;
            body = errorBody(e).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = errorBody(error(500, "An internal server error occurred.")).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        try {
            // A network answers after some delay: milliseconds, the standin.latency property, 80 by default.
            Thread.sleep(Long.getLong("standin.latency", 80));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // HttpServer treats a length of 0 as chunked encoding, so an empty body is announced as
        // -1, meaning no body.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Object dispatch(Call c) throws Exception {
        boolean pathKnown = false;
        // A route whose path matches but whose method differs only marks the path as known: DELETE
        // /v1/generate/public-token gives 405, while an unmatched path gives 404.
        for (Route r : routes) {
            Matcher m = r.path.matcher(c.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!r.method.equals(c.method)) continue;
            c.m = m;
            return r.handler.run(c);
        }
        throw pathKnown ? error(405, "Method Not Allowed. This URL can only handle other methods.") : error(404, "Page not found.");
    }

    private static String errorBody(ApiError e) {
        String name;
        switch (e.status) {
            case 401: name = "Unauthorized"; break;
            case 403: name = "Forbidden"; break;
            case 404: name = "Not Found"; break;
            case 405: name = "Method Not Allowed"; break;
            case 422: name = "Data Validation Failed."; break;
            // Any status not listed is named by range: 400 becomes "Bad Request", 500 or 503
            // "Internal Server Error".
            default: name = e.status >= 500 ? "Internal Server Error" : "Bad Request";
        }
        JsonObject item = new JsonObject();
        // For fields {"email": [...], "mobile": [...]}, "field" is "email" and "message_json"
        // carries the whole object; the errors array always has exactly one item.
        item.addProperty("field", e.fields.isJsonObject() ? e.fields.getAsJsonObject().keySet().iterator().next() : null);
        item.addProperty("message", e.getMessage());
        item.add("message_json", e.fields);
        JsonArray errors = new JsonArray();
        errors.add(item);
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("status", e.status);
        o.add("errors", errors);
        return GSON.toJson(o);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // For a non-empty buffer, read returns at least 1 byte or -1 at end of stream, so the loop
        // ends at the end of the body.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- credentials ---------------------------------------------------------------------------

    private static final class Grant {
        final int userId;
        final long expires;
        final String partner; // the other token of an access/refresh pair

        Grant(int userId, long expires, String partner) {
            this.userId = userId;
            this.expires = expires;
            this.partner = partner;
        }
    }

    /**
     * kind is "access", "refresh", "public" or "live"; data's token_seconds must hold each of
     * these, or get(kind) returns null and the call throws.
     */
    private long seconds(String kind) {
        return data.getAsJsonObject("token_seconds").get(kind).getAsLong();
    }

    /**
     * 24 random bytes encode to exactly 32 URL-safe Base64 characters, with no padding because 24
     * is a multiple of 3.
     */
    static String token() {
        byte[] b = new byte[24];
        RANDOM.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    /**
     * A new formatter on each call, giving wall-clock time in data's zone as "yyyy-MM-dd HH:mm:ss"
     * with no zone suffix.
     */
    String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone(zone));
        return f.format(new Date());
    }

    /** The api-key header must be one of data.json's api_keys. */
    void key(Call c) {
        // A missing api-key header gives 401, and one not among api_keys gives 403.
        if (c.header("api-key").isEmpty()) throw error(401, "Missing api-key header.");
        for (JsonElement k : data.getAsJsonArray("api_keys")) if (k.getAsString().equals(c.header("api-key"))) return;
        throw error(403, "Invalid api-key.");
    }

    /** api-key plus a public-token issued by generate/public-token and not yet expired. */
    void publicToken(Call c) {
        key(c);
        // A missing header looks up "", which no issued token equals, so it gets the same 401 as
        // an expired token.
        Long expires = publicTokens.get(c.header("public-token"));
        if (expires == null || expires < System.currentTimeMillis())
            throw error(401, "Your request was made with invalid or expired public-token.");
    }

    private static String bearer(Call c) {
        String auth = c.header("Authorization");
        // The "Bearer " prefix is matched case-insensitively: "bearer abc" gives "abc", and
        // anything else gives "", which never equals a 32-character token.
        return auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : "";
    }

    /** api-key plus "Authorization: Bearer <access token>" of a live user whose token has not expired. */
    User user(Call c) {
        key(c);
        Grant g = accessTokens.get(bearer(c));
        // Also rejects grants whose user has since been deleted.
        if (g == null || g.expires < System.currentTimeMillis() || !users.containsKey(g.userId))
            throw error(401, "Your request was made with invalid credentials.");
        return users.get(g.userId);
    }

    /**
     * Expired grants are pruned only here, when a new pair is issued; each token's Grant names the
     * other as partner, and expire_in is in seconds while the stored expiry is in milliseconds.
     */
    private JsonObject issueUserToken(User user) {
        long t = System.currentTimeMillis();
        accessTokens.values().removeIf(g -> g.expires < t);
        refreshTokens.values().removeIf(g -> g.expires < t);
        String access = token(), refresh = token();
        accessTokens.put(access, new Grant(user.id, t + seconds("access") * 1000, refresh));
        refreshTokens.put(refresh, new Grant(user.id, t + seconds("refresh") * 1000, access));
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access);
        o.addProperty("refresh_token", refresh);
        o.addProperty("expire_in", seconds("access"));
        return o;
    }

    /** A short-lived token for a user on a sport channel, redeemed at drm/sessions. */
    String liveToken(User user) {
        long t = System.currentTimeMillis();
        // Expired live tokens are pruned only when a new one is issued.
        liveTokens.values().removeIf(g -> g.expires < t);
        String jwt = token();
        liveTokens.put(jwt, new Grant(user.id, t + seconds("live") * 1000, ""));
        return jwt;
    }

    User userById(int id) {
        return users.get(id);
    }

    /**
     * PBKDF2-HMAC-SHA256 with 10000 iterations and a 256-bit key gives a 32-byte hash; any failure
     * becomes an unchecked exception and a 500.
     */
    private static byte[] hash(String password, byte[] salt) {
        try {
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each call draws a fresh 16-byte salt, so the same password stored twice gives two different
     * hashes.
     */
    private static void setPassword(User u, String password) {
        u.salt = new byte[16];
        RANDOM.nextBytes(u.salt);
        u.hash = hash(password, u.salt);
    }

    private static boolean checkPassword(User u, String password) {
        // A user created by login-social has no hash yet, so every password fails for them until
        // PUT v1/user sets one.
        return u.hash != null && Arrays.equals(u.hash, hash(password, u.salt));
    }

    // ---- users -----------------------------------------------------------------------------------

    final class User {
        final int id;
        /**
         * Stamped once, when the object is built, with now().
         */
        final String created = now();
        /**
         * These start as "" rather than null, so complete() and userJson can use them without null
         * checks.
         */
        String email = "", mobile = "", firstname = "", lastname = "", gender = "", birthDate = "", address = "", zipcode = "";
        /**
         * avatar is a server-relative path, null until change-avatar runs; resetToken is only set
         * by forgot-password.
         */
        String avatar, resetToken;
        byte[] salt, hash, avatarBytes;
        int provinceId;
        /**
         * Set only for accounts created by login-social; together with !complete() it drives
         * is_new_user.
         */
        boolean fromSocial;
        final Map<String, String> social = new LinkedHashMap<>(); // provider -> the social account's token
        final Map<Integer, String> favorites = new LinkedHashMap<>(); // program id -> added at

        User(int id) {
            this.id = id;
        }

        /**
         * A social account with name and email claims still lacks a mobile and a password, so it
         * stays incomplete until PUT v1/user supplies them.
         */
        boolean complete() {
            return !email.isEmpty() && !firstname.isEmpty() && !lastname.isEmpty() && !mobile.isEmpty() && hash != null;
        }
    }

    /**
     * The user is added to users at once with an id taken from the counter.
     */
    private User newUser(String email) {
        User u = new User(nextUserId++);
        u.email = email;
        users.put(u.id, u);
        return u;
    }

    private User byEmail(String email) {
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    private User byMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    /**
     * Returns null when no province has this id; userJson then substitutes {"id": 0, "name": ""}.
     */
    private JsonObject province(int id) {
        for (JsonElement p : data.getAsJsonArray("provinces"))
            if (p.getAsJsonObject().get("id").getAsInt() == id) return p.getAsJsonObject();
        return null;
    }

    /**
     * always=true forces profile and socialAccounts into the result (register uses it); otherwise
     * each needs its expand name.
     */
    private JsonObject userJson(Call c, User u, boolean always) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.id);
        o.addProperty("email", u.email);
        o.addProperty("is_new_user", u.fromSocial && !u.complete());
        o.addProperty("is_register_completed", u.complete());
        o.addProperty("created_at", u.created);
        if (always || c.expand("profile")) {
            JsonObject p = new JsonObject();
            // Trimmed, so a user with firstname "Ann" and no lastname gets "Ann" rather than "Ann
            // ".
            p.addProperty("name", (u.firstname + " " + u.lastname).trim());
            p.addProperty("firstname", u.firstname);
            p.addProperty("lastname", u.lastname);
            p.addProperty("mobile", u.mobile);
            p.addProperty("gender", u.gender);
            p.addProperty("birth_date", u.birthDate);
            p.addProperty("address", u.address);
            p.addProperty("zipcode", u.zipcode);
            p.addProperty("avatar", u.avatar == null ? null : c.origin() + u.avatar);
            JsonObject prov = province(u.provinceId);
            if (prov == null) {
                prov = new JsonObject();
                prov.addProperty("id", 0);
                prov.addProperty("name", "");
            }
            p.add("province", prov);
            o.add("profile", p);
        }
        if (always || c.expand("socialAccounts")) {
            JsonArray s = new JsonArray();
            // Only provider names are listed; the stored social tokens are never returned.
            for (String provider : u.social.keySet()) {
                JsonObject a = new JsonObject();
                a.addProperty("provider", provider);
                s.add(a);
            }
            o.add("socialAccounts", s);
        }
        return o;
    }

    static JsonObject status(boolean ok) {
        JsonObject o = new JsonObject();
        o.addProperty("status", ok);
        return o;
    }

    private static void invalid(JsonObject errors, String field, String message) {
        // Creates the field's array on first use, so one field can collect several messages.
        if (!errors.has(field)) errors.add(field, new JsonArray());
        errors.getAsJsonArray(field).add(message);
    }

    private static void check(JsonObject errors) {
        if (errors.size() == 0) return;
        // JsonObject keeps insertion order, so the message is the first one recorded: register
        // with blank firstname and bad email reports "Firstname cannot be blank."
        String first = errors.entrySet().iterator().next().getValue().getAsJsonArray().get(0).getAsString();
        throw new ApiError(422, first, errors);
    }

    private void checkEmail(JsonObject errors, String email, User self) {
        // self lets a user keep their own address; because byEmail ignores case, another user's
        // address differing only in case still counts as taken.
        if (email.isEmpty()) invalid(errors, "email", "Email cannot be blank.");
        else if (!EMAIL.matcher(email).matches()) invalid(errors, "email", "Email is not a valid email address.");
        else if (byEmail(email) != null && byEmail(email) != self) invalid(errors, "email", "This email address has already been taken.");
    }

    private void checkMobile(JsonObject errors, String mobile, User self) {
        if (mobile.isEmpty()) invalid(errors, "mobile", "Mobile cannot be blank.");
        else if (!MOBILE.matcher(mobile).matches()) invalid(errors, "mobile", "Mobile must be a phone number of 9 or 10 digits starting with 0.");
        else if (byMobile(mobile) != null && byMobile(mobile) != self) invalid(errors, "mobile", "This mobile number has already been taken.");
    }

    private static void checkPasswordRule(JsonObject errors, String field, String password) {
        // The only password rule is a length of at least 6 characters.
        if (password.length() < 6) invalid(errors, field, "Password should contain at least 6 characters.");
    }

    private static void required(JsonObject errors, Call c, String... fields) {
        // The message is built from the field name, so "firstname" gives "Firstname cannot be
        // blank."
        for (String f : fields) if (c.f(f).isEmpty()) invalid(errors, f, Character.toUpperCase(f.charAt(0)) + f.substring(1) + " cannot be blank.");
    }

    private void accountRoutes() {
        // Needs no api-key; a product_key listed in dp_blocked is "blocked" with its message, and
        // any other key is "success".
        on("POST", "dp/api/dp_check", c -> {
            String product = c.f("product_key");
            if (product.isEmpty()) throw new ApiError(422, "Product Key cannot be blank.", fields("product_key", "Product Key cannot be blank."));
            JsonObject blocked = data.getAsJsonObject("dp_blocked");
            JsonObject o = new JsonObject();
            o.addProperty("result", blocked.has(product) ? "blocked" : "success");
            o.addProperty("message", blocked.has(product) ? blocked.get(product).getAsString() : "");
            return o;
        });

        // Needs only the api-key; expired public tokens are pruned before a new one is added.
        on("GET", "v1/generate/public-token", c -> {
            key(c);
            long t = System.currentTimeMillis();
            publicTokens.values().removeIf(e -> e < t);
            String token = token();
            publicTokens.put(token, t + seconds("public") * 1000);
            JsonObject o = new JsonObject();
            o.addProperty("public_token", token);
            o.addProperty("expire_in", seconds("public"));
            return o;
        });

        on("POST", "v1/authentication/login-password", c -> {
            publicToken(c);
            JsonObject errors = new JsonObject();
            // Blank fields are reported before any lookup; an unknown email and a wrong password
            // then give the same message on "password".
            required(errors, c, "email", "password");
            check(errors);
            User u = byEmail(c.f("email"));
            if (u == null || !checkPassword(u, c.f("password"))) invalid(errors, "password", "Incorrect email or password.");
            check(errors);
            return issueUserToken(u);
        });

        // Needs only the api-key, not a public token; a Twitter login must also send "secret",
        // though it is not stored.
        on("POST", "v1/authentication/login-social", c -> {
            key(c);
            String type = c.f("type"), social = c.f("token");
            if (!SOCIAL.contains(type)) throw new ApiError(422, "Type is invalid.", fields("type", "Type is invalid."));
            if (social.isEmpty()) throw new ApiError(422, "Token cannot be blank.", fields("token", "Token cannot be blank."));
            if (type.equals("twitter") && c.f("secret").isEmpty())
                throw new ApiError(422, "Secret cannot be blank.", fields("secret", "Secret cannot be blank."));
            User found = null;
            // Matches the exact token stored for that provider; connect-social refuses a token
            // held by another user, so at most one user holds it.
            for (User u : users.values()) if (social.equals(u.social.get(type))) found = u;
            if (found == null) {
                // An unknown social token creates a new account with a blank email and no
                // password.
                found = newUser("");
                found.fromSocial = true;
                found.social.put(type, social);
                // An ID token (the -jwt types) carries the account's profile in its claims; the signature is not checked here.
                String[] jwt = social.split("\\.");
                if (type.endsWith("-jwt") && jwt.length == 3) {
                    // The middle part is decoded as Base64url JSON; a payload that is not
                    // Base64url or not JSON throws and becomes a 500.
                    JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(jwt[1]), StandardCharsets.UTF_8)).getAsJsonObject();
                    found.email = Catalog.text(claims, "email");
                    found.firstname = Catalog.text(claims, "given_name");
                    found.lastname = Catalog.text(claims, "family_name");
                }
            }
            return issueUserToken(found);
        });

        on("POST", "v1/authentication/refresh-token", c -> {
            key(c);
            // The refresh token comes from the "refresh-token" form field, and the bearer must be
            // its partner access token; that access token may already have expired, because only
            // the strings are compared.
            Grant r = refreshTokens.get(c.f("refresh-token"));
            if (r == null || r.expires < System.currentTimeMillis() || !r.partner.equals(bearer(c)) || !users.containsKey(r.userId))
                throw error(401, "Your refresh token is invalid or has expired. Please sign in again.");
            // Both old tokens are removed before a new pair is issued, so neither can be used
            // again.
            accessTokens.remove(bearer(c));
            refreshTokens.remove(c.f("refresh-token"));
            return issueUserToken(users.get(r.userId));
        });

        on("POST", "v1/user/register", c -> {
            publicToken(c);
            JsonObject errors = new JsonObject();
            // All checks run before check, so one 422 lists every failing field in message_json.
            required(errors, c, "firstname", "lastname");
            checkEmail(errors, c.f("email"), null);
            if (c.f("password").isEmpty()) invalid(errors, "password", "Password cannot be blank.");
            else checkPasswordRule(errors, "password", c.f("password"));
            checkMobile(errors, c.f("mobile"), null);
            check(errors);
            User u = newUser(c.f("email"));
            setPassword(u, c.f("password"));
            u.firstname = c.f("firstname");
            u.lastname = c.f("lastname");
            u.mobile = c.f("mobile");
            // Register returns the full profile with 201 but issues no tokens; the client signs in
            // separately.
            c.status = 201;
            return userJson(c, u, true);
        });

        on("GET", "v1/user", c -> userJson(c, user(c), false));

        on("PUT", "v1/user", c -> {
            User u = user(c);
            JsonObject errors = new JsonObject();
            // A field absent from the form keeps its current value, while one sent empty is
            // validated as empty, so sending email="" fails with "Email cannot be blank."
            String email = c.form.containsKey("email") ? c.f("email") : u.email;
            String mobile = c.form.containsKey("mobile") ? c.f("mobile") : u.mobile;
            String password = c.f("password");
            checkEmail(errors, email, u);
            checkMobile(errors, mobile, u);
            // The names are only checked when sent, and then only for being blank.
            for (String f : new String[] {"firstname", "lastname"}) if (c.form.containsKey(f) && c.f(f).isEmpty()) required(errors, c, f);
            // An account without a password must set one here; otherwise the current password is
            // required only when the email changes, e.g. a new email with a wrong password gives
            // "Password is incorrect."
            if (u.hash == null) {
                if (password.isEmpty()) invalid(errors, "password", "Password cannot be blank.");
                else checkPasswordRule(errors, "password", password);
            } else if (!email.equalsIgnoreCase(u.email) && !checkPassword(u, password)) {
                invalid(errors, "password", "Password is incorrect.");
            }
            String gender = c.form.containsKey("gender") ? c.f("gender") : u.gender;
            if (!Arrays.asList("", "male", "female").contains(gender)) invalid(errors, "gender", "Gender is invalid.");
            String birth = c.form.containsKey("birth_date") ? c.f("birth_date") : u.birthDate;
            try {
                // A date after today is rejected; text that does not parse, such as "1990-13-01"
                // or "abc", is caught and reported as a format error.
                if (!birth.isEmpty() && LocalDate.parse(birth, BIRTH_DATE).isAfter(LocalDate.now())) invalid(errors, "birth_date", "Birth Date is invalid.");
            } catch (RuntimeException e) {
                invalid(errors, "birth_date", "The format of Birth Date is invalid.");
            }
            String zip = c.form.containsKey("zip_code") ? c.f("zip_code") : u.zipcode;
            if (!zip.isEmpty() && !zip.matches("\\d{5}")) invalid(errors, "zip_code", "Zip Code must be 5 digits.");
            // A province_id absent or sent empty keeps the current one; a non-numeric value throws
            // NumberFormatException, which handle answers with 500.
            int provinceId = c.form.containsKey("province_id") && !c.f("province_id").isEmpty() ? Integer.parseInt(c.f("province_id")) : u.provinceId;
            // A province id of 0 means none and is accepted without a lookup.
            if (provinceId != 0 && province(provinceId) == null) invalid(errors, "province_id", "Province is invalid.");
            check(errors);
            // Changes are applied only after check passed, so a 422 leaves the user untouched.
            if (u.hash == null) setPassword(u, password);
            u.email = email;
            u.mobile = mobile;
            u.gender = gender;
            u.birthDate = birth.isEmpty() ? birth : LocalDate.parse(birth, BIRTH_DATE).toString();
            u.zipcode = zip;
            u.provinceId = provinceId;
            if (c.form.containsKey("firstname")) u.firstname = c.f("firstname");
            if (c.form.containsKey("lastname")) u.lastname = c.f("lastname");
            if (c.form.containsKey("address")) u.address = c.f("address");
            return userJson(c, u, false);
        });

        on("DELETE", "v1/user", c -> {
            User u = user(c);
            users.remove(u.id);
            // The user's access and refresh tokens are dropped; live tokens stay, but drm/sessions
            // rejects them once the user is gone.
            accessTokens.values().removeIf(g -> g.userId == u.id);
            refreshTokens.values().removeIf(g -> g.userId == u.id);
            return status(true);
        });

        on("PUT", "v1/user/change-password", c -> {
            User u = user(c);
            JsonObject errors = new JsonObject();
            // The new password's length error is recorded under "password_str", and a wrong old
            // password under "password".
            if (!checkPassword(u, c.f("password_old"))) invalid(errors, "password", "Current password is incorrect.");
            checkPasswordRule(errors, "password_str", c.f("password_new"));
            check(errors);
            setPassword(u, c.f("password_new"));
            return status(true);
        });

        on("POST", "v1/user/forgot-password", c -> {
            publicToken(c);
            User u = byEmail(c.f("email"));
            // An unknown email gives 422 with no per-field messages, so the error's field is null.
            if (u == null) throw error(422, "There is no user with this email address.");
            u.resetToken = token(); // what the reset mail would carry
            return status(true);
        });

        on("POST", "v1/user/validate-email", c -> {
            User u = user(c);
            JsonObject errors = new JsonObject();
            checkEmail(errors, c.f("email"), u);
            check(errors);
            return status(true);
        });

        on("POST", "v1/user/validate-mobile", c -> {
            User u = user(c);
            JsonObject errors = new JsonObject();
            checkMobile(errors, c.f("mobile"), u);
            check(errors);
            return status(true);
        });

        on("PUT", "v1/user/change-avatar", c -> {
            User u = user(c);
            // Removes a data-URI prefix such as "data:image/png;base64," before decoding; the MIME
            // decoder ignores line breaks in the Base64 text.
            String image = c.f("image").replaceFirst("^data:[^,]*,", "");
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(image);
            } catch (IllegalArgumentException e) {
                throw error(422, "Image is not valid base64.");
            }
            // The type is checked from the file's leading bytes: JPEG starts FF D8, and PNG has
            // "PNG" at bytes 1–3; the extension and Content-Type follow from this.
            boolean jpeg = bytes.length > 3 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8;
            boolean png = bytes.length > 8 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
            if (!jpeg && !png) throw error(422, "Image must be a JPEG or PNG picture.");
            u.avatarBytes = bytes;
            // Each upload gets a new random path, so the previous avatar URL then answers 404.
            u.avatar = "/v1/avatar/" + u.id + "/" + token() + (png ? ".png" : ".jpg");
            JsonObject o = new JsonObject();
            o.addProperty("avatar", c.origin() + u.avatar);
            return o;
        });

        // Needs no api-key; the requested path must equal the user's current avatar path exactly.
        on("GET", "v1/avatar/(\\d+)/[^/]+", c -> {
            User u = users.get(c.id(1));
            if (u == null || u.avatar == null || !u.avatar.equals(c.path)) throw error(404, "Image not found.");
            return new Raw(u.avatar.endsWith(".png") ? "image/png" : "image/jpeg", u.avatarBytes);
        });

        on("POST", "v1/user/connect-social", c -> {
            User u = user(c);
            String type = c.f("type"), social = c.f("token");
            if (!SOCIAL.contains(type) || social.isEmpty()) throw error(422, "Type or token is invalid.");
            for (User other : users.values())
                if (other != u && social.equals(other.social.get(type))) throw error(422, "This account is already connected to another user.");
            // Connecting the same provider again replaces this user's stored token.
            u.social.put(type, social);
            return userJson(c, u, false);
        });

        on("POST", "v1/user/disconnect-social", c -> {
            User u = user(c);
            // Map.remove returns null when the provider was not connected, which gives the 422.
            if (u.social.remove(c.f("type")) == null) throw error(422, "This account is not connected.");
            return userJson(c, u, false);
        });

        on("GET", "v1/mobile/favorite", c -> {
            User u = user(c);
            List<JsonObject> list = new ArrayList<>();
            for (Map.Entry<Integer, String> e : u.favorites.entrySet()) {
                // Favorites whose program no longer exists in the data are skipped.
                JsonObject program = Catalog.find(data, "programs", e.getKey());
                if (program == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("user_id", u.id);
                o.addProperty("program_id", e.getKey());
                o.addProperty("created_at", e.getValue());
                if (c.expand("program")) o.add("program", catalog.program(program));
                // Inserting at index 0 reverses insertion order, so favorites added as 5, then 9
                // are listed 9, 5: newest first.
                list.add(0, o);
            }
            return Catalog.page(c, list);
        });

        on("POST", "v1/mobile/favorite", c -> {
            User u = user(c);
            int id = intField(c, "program_id");
            if (Catalog.find(data, "programs", id) == null) throw new ApiError(422, "Program is invalid.", fields("program_id", "Program is invalid."));
            // Adding an existing favorite again succeeds and keeps its original timestamp.
            if (!u.favorites.containsKey(id)) u.favorites.put(id, now());
            return status(true);
        });

        on("DELETE", "v1/mobile/favorite", c -> {
            User u = user(c);
            if (u.favorites.remove(intField(c, "program_id")) == null) throw error(422, "This program is not in your favorites.");
            return status(true);
        });

        // Needs no api-key, only a live token as bearer; the token is not consumed, so each call
        // until it expires yields a new session token.
        on("POST", "drm/sessions", c -> {
            Grant g = liveTokens.get(bearer(c));
            if (g == null || g.expires < System.currentTimeMillis() || !users.containsKey(g.userId)) {
                // This failure uses a 401 with an error_message body instead of the usual error
                // shape.
                c.status = 401;
                JsonObject o = new JsonObject();
                o.addProperty("error_message", "Your viewing session has expired. Please open the channel again.");
                return o;
            }
            JsonObject o = new JsonObject();
            o.addProperty("token", token());
            o.addProperty("error_message", "");
            return o;
        });
    }

    private static int intField(Call c, String name) {
        try {
            // A blank or non-numeric value, such as "" or "5a", becomes a 422 on that field.
            return Integer.parseInt(c.f(name));
        } catch (NumberFormatException e) {
            throw new ApiError(422, name + " must be an integer.", fields(name, name + " must be an integer."));
        }
    }

    /**
     * Builds the per-field map {field: [message]} for a single-error ApiError.
     */
    private static JsonObject fields(String field, String message) {
        JsonObject o = new JsonObject();
        invalid(o, field, message);
        return o;
    }
}
