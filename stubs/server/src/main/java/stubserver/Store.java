/*
 * Replacement for the app's backend server, for tests and the start command; not the real server.
 * The server's state (users, sessions, SMS codes, children, feedback) and the read-only seed
 * catalog from seed.json. All access is synchronized on this object.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Store {
    /** Catalog content the app only reads (agreements, labels, version, demo data). */
    final JsonObject seed;
    final Map<String, JsonObject> usersById = new HashMap<>();
    final Map<String, String> userIdByPhone = new HashMap<>();
    final Map<String, String> userIdByToken = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    /** Children (patients) per user id, in the order they were added. */
    final Map<String, List<JsonObject>> children = new HashMap<>();
    public final List<JsonObject> feedback = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    Store() {
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) throw new IllegalStateException("stubserver/seed.json is not on the class path");
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Records of the other areas (posts, comments, courses, ...) by table name, each a live list. */
    private final Map<String, List<JsonObject>> tables = new HashMap<>();

    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    synchronized String newId() { return String.valueOf(++nextId); }

    /** The SMS code last sent to phone and not yet used, or null. */
    public synchronized String smsCode(String phone) { return smsCodes.get(phone); }

    /** Makes and keeps a new 6-digit code for phone. */
    synchronized String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        return code;
    }

    /** Signs phone in (creating the user on first sign-in) and returns the new session token. */
    public synchronized String signIn(String phone) {
        String id = userIdByPhone.get(phone);
        if (id == null) {
            id = newId();
            JsonObject u = new JsonObject();
            u.addProperty("id", id);
            u.addProperty("userId", id);
            u.addProperty("phone", phone);
            u.addProperty("nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
            for (String k : new String[]{"headUrl", "sex", "birthday", "province", "provinceName",
                    "city", "cityName", "signature"}) u.addProperty(k, "");
            usersById.put(id, u);
            userIdByPhone.put(phone, id);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        userIdByToken.put(token, id);
        return token;
    }

    /** The user object of a known token, or null. */
    synchronized JsonObject userByToken(String token) {
        String id = token == null ? null : userIdByToken.get(token);
        return id == null ? null : usersById.get(id);
    }

    synchronized void signOut(String userToken) { userIdByToken.remove(userToken); }

    /** The user's children (a live, mutable list). */
    synchronized List<JsonObject> childrenOf(String userId) {
        return children.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    /** Requests per path, and failures asked for by tests (see failNext). */
    private final Map<String, Integer> hits = new HashMap<>(), failures = new HashMap<>();

    /** Test hook: the next n requests to path (e.g. "project/tree/json") answer httpStatus 503. */
    public synchronized void failNext(String path, int n) { failures.put(path, n); }

    /** How many requests to path this server has received. */
    public synchronized int hits(String path) { return hits.getOrDefault(path, 0); }

    /** Counts a request to path; true when it is to fail (failNext). */
    synchronized boolean hit(String path) {
        hits.merge(path, 1, Integer::sum);
        int left = failures.getOrDefault(path, 0);
        if (left > 0) failures.put(path, left - 1);
        return left > 0;
    }

    /** Seed array or object under key. */
    JsonArray seedArray(String key) { return seed.getAsJsonArray(key); }
}
