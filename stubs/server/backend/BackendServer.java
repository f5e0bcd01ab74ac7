/*
 * Every request goes through serve, which is synchronized, so one request at a time reads and
 * changes the single in-memory JsonObject. route picks the handler, handlers refuse by throwing
 * Fail, and serve turns that into the status and message before removing whatever omit asked for.
 * Changes last until reset(), so tests that share one server should call it between cases.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's backend (the server behind SFApiService), which cannot be reached from
 * here. A small HTTP server on the JDK's com.sun.net.httpserver that keeps its state in memory,
 * seeded from stubs/server/backend-data.json (read from the working directory), and does the
 * work of each endpoint the app calls. Answers have the shapes the app's callers parse: fetches
 * {"message":"ok","data":[...],"meta":{...,"ads":[...]}}, actions
 * {"message":"ok","data":{"message":"ok"}}, refusals a non-2xx status with {"message":"..."}.
 * The login key that login hands out names the user, sent as the "login_key" header or query
 * parameter. Start it with main(port), or in a test with new BackendServer(0).
 */
public class BackendServer {

    private static final String DATA_FILE = "stubs/server/backend-data.json";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    private static final Pattern BY_ID = Pattern.compile("/8\\.0/(event|user/profile|user/notification|fanpoll|rewards/prize)/([^/]+)(/details|/purchased)?");

    private final HttpServer mServer;
    private final SdkStandIn mSdk;
    private final Map<String, String> mKeys = new HashMap<>();
    private final Map<String, String[]> mOmit = new HashMap<>();
    private JsonObject mState;
    private int mNextId;
    private boolean mVerbose;

    /**
     * Starts serving on 127.0.0.1 at the port (0 picks a free one), with the seed state, together
     * with the ticketing SDK's servers (SdkStandIn).
     */
    public BackendServer(int port) throws IOException {
        // reset() runs before the socket is bound, so a missing or unreadable seed file makes the
        // constructor throw UncheckedIOException without opening a port.
        reset();
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        mSdk = new SdkStandIn(mServer);
        mServer.start();
    }

    /** Starts the server from the command line: the one argument is the port (default 8080). */
    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.mVerbose = true;
        System.out.println("Backend stand-in serving " + server.url() + " from " + DATA_FILE);
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /** Reloads the seed state and forgets every login key and left-out member. */
    public synchronized void reset() {
        mOmit.clear();
        try (Reader in = new InputStreamReader(new FileInputStream(DATA_FILE), UTF8)) {
            mState = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Forgetting the keys means an app session from before a reset gets 401 on its next secure
        // call, and restarting ids at 100 makes new users, uploads and purchases reuse the numbers
        // of the previous run.
        mKeys.clear();
        mNextId = 100;
        // An event that starts "NOW" is under way whenever the server starts, so check-in is open.
        long now = System.currentTimeMillis();
        for (JsonElement e : all("events")) {
            // Example: a start at 12:00 rewrites the event to run from 11:30 to 15:00 in the TIME
            // pattern, so event() reports isitnow "true" and checkIn accepts until 15:00.
            if (str(e.getAsJsonObject(), "starttime").equals("NOW")) {
                put(e.getAsJsonObject(), "starttime", time(now - 30 * 60000L, TIME), "endtime", time(now + 3 * 3600000L, TIME));
            }
        }
    }

    // === State for tests to check ===

    /** The live state, for a test whose input differs from the seed; reset() restores the seed. */
    public synchronized JsonObject state() {
        return mState;
    }

    /**
     * Until the next reset, answers to the path leave out the member the keys lead to ("meta", or
     * "meta" then "toggle"), as a server does that has no such member to send.
     */
    public synchronized void omit(String path, String... keys) {
        // Only the exact path matches, without its query. A refusal skips the removal. If a key
        // before the last names a member the answer lacks, the removal throws inside serve's try
        // and the answer becomes a 500.
        mOmit.put(path, keys);
    }

    /** A copy of a user's record (points, count_checkins, following, hearts, checkins, ...). */
    public synchronized JsonObject user(String username) {
        JsonObject user = find("users", "username", username);
        // An unknown user gives null here, and points() then reads 0 because str treats a null
        // object as empty.
        return user == null ? null : user.deepCopy();
    }

    /** The ticketing SDK's servers, with their transfers. */
    public SdkStandIn sdk() {
        return mSdk;
    }

    public synchronized int points(String username) {
        return num(user(username), "points");
    }

    /** A poll's results as the feeds show them: {"responses":n,"answers":{answer:count}}. */
    public synchronized JsonObject pollResults(String pid) {
        return poll(get("polls", "pid", pid), null).getAsJsonObject("results");
    }

    /**
     * A copy of a stored list: "uploads", "feedback", "shares", "flags", "beacon_log",
     * "password_resets", or any seeded collection ("purchases", "fancams", "prizes", ...).
     */
    public synchronized JsonArray stored(String kind) {
        // arr adds the kind to the live state when it is absent, so asking for a kind that nothing
        // has stored yet returns an empty array and leaves an empty one behind.
        return arr(mState, kind).deepCopy();
    }

    // === HTTP ===

    /** Thrown to refuse a request: the status and the message the app shows. */
    private static class Fail extends RuntimeException {
        final int mCode;

        Fail(int code, String message) {
            super(message);
            mCode = code;
        }
    }

    /** One request: its fields (form, multipart or query), uploaded files and calling user. */
    private class Req {
        final String mMethod;
        final String mPath;
        final Map<String, String> mFields = new HashMap<>();
        final Map<String, String> mQuery = new HashMap<>();
        final JsonArray mFiles = new JsonArray();
        final String mKey;
        final JsonObject mUser;

        Req(HttpExchange exchange) throws IOException {
            mMethod = exchange.getRequestMethod();
            mPath = exchange.getRequestURI().getPath();
            decode(exchange.getRequestURI().getRawQuery(), mQuery);
            byte[] body = read(exchange.getRequestBody());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                parts(body, type.substring(type.indexOf("boundary=") + 9));
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                decode(new String(body, UTF8), mFields);
            }
            String key = exchange.getRequestHeaders().getFirst("login_key");
            mKey = key != null ? key : mQuery.get("login_key");
            mUser = mKey == null ? null : find("users", "uid", String.valueOf(mKeys.get(mKey)));
        }

        /** The calling user; a missing or unknown login key is refused with 401. */
        JsonObject me() {
            if (mUser == null) {
                throw new Fail(401, "Please log in again.");
            }
            return mUser;
        }

        /** A form field, else a query parameter, else "". */
        String field(String name) {
            String value = mFields.containsKey(name) ? mFields.get(name) : mQuery.get(name);
            return value == null ? "" : value;
        }

        private void parts(byte[] body, String boundary) {
            // ISO-8859-1 maps each byte to one char, so uploaded bytes come through the split and
            // the getBytes below unchanged. The two chars trimmed from each part are the CRLF
            // before the next boundary, and the closing piece, which has no blank line, is
            // skipped.
            for (String part : new String(body, LATIN1).split("--" + boundary)) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) {
                    continue;
                }
                String headers = part.substring(0, head);
                byte[] content = part.substring(head + 4, Math.max(head + 4, part.length() - 2)).getBytes(LATIN1);
                String name = attr(headers, "name");
                String file = attr(headers, "filename");
                Matcher type = Pattern.compile("(?i)Content-Type: *([^\\s;]+)").matcher(headers);
                if (file == null) {
                    mFields.put(name, new String(content, UTF8));
                } else {
                    mFiles.add(obj("part", name, "filename", file, "type", type.find() ? type.group(1) : "",
                            "size", content.length, "data", Base64.getEncoder().encodeToString(content)));
                }
            }
        }
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        // Image and upload paths are answered before Req is built, so they need no login key and
        // bypass omit and the JSON envelope.
        if (exchange.getRequestURI().getPath().startsWith("/img/")) {
            image(exchange);
            return;
        }
        if (exchange.getRequestURI().getPath().startsWith("/uploads/")) {
            // For /uploads/105/clip.mp4 the split gives "", "uploads", "105", "clip.mp4", so index
            // 2 is the id; the filename part is not checked.
            uploaded(exchange, exchange.getRequestURI().getPath().split("/")[2]);
            return;
        }
        int code = 200;
        JsonObject answer;
        try {
            Req r = new Req(exchange);
            if (r.mPath.equals("/8.0/sso/login")) {
                sso(exchange, r);
                return;
            }
            answer = route(r);
            String[] keys = mOmit.get(r.mPath);
            JsonObject parent = answer;
            for (int i = 0; keys != null && i < keys.length - 1; i++) {
                parent = parent.getAsJsonObject(keys[i]);
            }
            if (keys != null) {
                parent.remove(keys[keys.length - 1]);
            }
        } catch (Fail f) {
            code = f.mCode;
            answer = obj("message", f.getMessage());
        } catch (RuntimeException e) {
            code = 500;
            answer = obj("message", "Server error: " + e);
        }
        if (mVerbose) {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + code);
        }
        // The seed's image addresses (http://127.0.0.1/img/...) are pointed at this server.
        byte[] out = answer.toString().replace("http://127.0.0.1/img/", url() + "/img/").getBytes(UTF8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    /** Any /img/ path: a small PNG in one colour that its name picks. */
    private static void image(HttpExchange exchange) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        // Only the path's hash picks the colour, so the same address always gives the same 64x64
        // square.
        int colour = exchange.getRequestURI().getPath().hashCode() & 0xFFFFFF;
        for (int i = 0; i < 64 * 64; i++) {
            image.setRGB(i % 64, i / 64, colour);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, out.size());
        exchange.getResponseBody().write(out.toByteArray());
        exchange.close();
    }

    /** An uploaded file (/uploads/{id}/{filename}), served back as it was sent. */
    private void uploaded(HttpExchange exchange, String id) throws IOException {
        JsonObject file = find("uploads", "id", id);
        byte[] data = file == null ? new byte[0] : Base64.getDecoder().decode(str(file, "data"));
        exchange.getResponseHeaders().set("Content-Type", file == null ? "text/plain" : str(file, "type"));
        // sendResponseHeaders takes -1 as no body, so a missing upload answers 404 with nothing
        // written.
        exchange.sendResponseHeaders(file == null ? 404 : 200, data.length == 0 ? -1 : data.length);
        exchange.getResponseBody().write(data);
        exchange.close();
    }

    /** Picks the endpoint's handler; those the app calls with the secure service call r.me(). */
    private JsonObject route(Req r) {
        switch (r.mMethod + " " + r.mPath) {
            case "POST /8.0/login": return login(r);
            case "POST /8.0/login/facebook": return socialLogin(r, "facebook_id");
            case "POST /8.0/login/google": return socialLogin(r, "google_id");
            case "POST /8.0/register": return register(r);
            case "POST /8.0/forgot-password": return forgotPassword(r.field("email"));
            case "GET /8.0/check-login": return envelope(new JsonObject(), loginObject(r.me(), r.mKey));
            case "GET /8.0/logout": r.me(); mKeys.remove(r.mKey); return ok();
            case "GET /8.0/user/profile": return profile(r.me(), r.me());
            case "POST /8.0/user/profile": return r.mFiles.size() > 0 ? uploadProfileImage(r) : editProfile(r);
            case "POST /8.0/user/follow": return follow(r.me(), r.field("uid"), true);
            case "POST /8.0/user/unfollow": return follow(r.me(), r.field("uid"), false);
            case "POST /8.0/user/search": return search(r.me(), r.field("search").toLowerCase(), r.field("limit"));
            case "GET /8.0/user/following": return fans(r.me());
            case "POST /8.0/user/push/update": r.me().addProperty("device_token_id", r.field("device_token_id")); return ok();
            case "GET /8.0/user/notifications": return notifications(r.me());
            case "GET /8.0/user/notifications/unread_number": return envelope(new JsonObject(), new JsonPrimitive(unread(r.me())));
            case "GET /8.0/user/notifications/read": return readNotifications(r.me());
            case "GET /8.0/feed": return home(r.me());
            case "GET /8.0/events/feed": return events(r.me());
            case "POST /8.0/event/check-in": return checkIn(r.me(), r.field("eid"));
            case "POST /8.0/event/rsvp": return rsvp(r.me(), r.field("eid"), r.field("rsvp"));
            case "GET /8.0/fancam/feed": return fanCams(r.me());
            case "POST /8.0/fancam/add": return addFanCam(r);
            case "POST /8.0/fancam/flag": return store("flags", r, "media_url");
            case "GET /8.0/fanpolls": return fanPolls(r.me());
            case "POST /8.0/fanpoll/vote": return vote(r.me(), r.field("pid"), r.field("vote"));
            case "GET /8.0/offers": return offers(r.me());
            case "POST /8.0/offer/redeem": return redeemOffer(r.me(), r.field("oid"));
            case "GET /8.0/rewards/feed": return rewards(r.me());
            case "POST /8.0/rewards/award/redeem": return redeemAward(r.me(), r.field("cid"));
            case "POST /8.0/rewards/prize/purchase": return purchase(r.me(), r.field("pid"), r.field("poid"));
            case "POST /8.0/rewards/prize/pickup": return pickup(r.me(), r.field("prid"));
            case "GET /8.0/leaderboard": return leaders(r.me());
            case "GET /8.0/rosters/feed": r.me(); return tabs(new JsonObject(), byTab(all("rosters")));
            case "GET /8.0/pages": return pages(r.me());
            case "GET /8.0/lists": r.me(); return envelope(new JsonObject(), all("lists"));
            case "GET /8.0/social/feed": r.me(); return envelope(new JsonObject(), all("social"));
            case "POST /8.0/social/shared": return store("shares", r, "eid", "sharedTo", "source");
            case "POST /8.0/feedback": return store("feedback", r, "description", "phone_model", "platform_version",
                    "app_version", "os_name", "os_type", "jailbroken", "feedback_text");
            case "POST /8.0/heart": return heart(r.me(), r.field("hvalue"));
            case "GET /8.0/beacons/list": r.me(); return obj("message", "ok", "data", all("beacons"), "meta", new JsonObject());
            case "POST /8.0/beacon/message": return store("beacon_log", r, "bname", "bmessage");
            case "POST /8.0/beacon/exit": return store("beacon_log", r, "bname", "e", "t");
            case "GET /8.0/network/faqs": return envelope(new JsonObject(), all("faqs"));
            case "GET /8.0/networks/container/available/search": return searchNetworks(r.field("search").toLowerCase());
            case "POST /6.0.0/gen/exec/install_network.php": return installNetwork(r.field("nid"));
            case "POST /6.0.0/gen/get_fancam_art.php": return envelope(new JsonObject(), all("art"));
            case "POST /6.0.0/gen/exec/get_weather.php": return envelope(new JsonObject(), get("weather", "city", r.field("city")));
            case "POST /8.0/promo-code": return promoCode(r);
            case "POST /8.0/qr/scan": return envelope(new JsonObject(), get("qr_codes", "code", r.field("scan")));
            default: break;
        }
        Matcher m = BY_ID.matcher(r.mPath);
        // Ids come from the path only for GET. For GET /8.0/user/profile/7 the groups give
        // "user/profile" and id "7", while /8.0/event/7 without /details falls through to the 404.
        // The fanpoll case reads r.mUser, so it answers without a login key.
        if (r.mMethod.equals("GET") && m.matches()) {
            String id = m.group(2);
            switch (m.group(1) + (m.group(3) == null ? "" : m.group(3))) {
                case "event/details": return eventDetails(r.me(), id);
                case "user/profile": return profile(r.me(), get("users", "uid", id));
                case "user/notification": return notificationDetails(r.me(), id);
                case "fanpoll": return envelope(new JsonObject(), poll(get("polls", "pid", id), r.mUser));
                case "rewards/prize/purchased": return purchased(r.me(), id);
                default: break;
            }
        }
        throw new Fail(404, "No such endpoint: " + r.mMethod + " " + r.mPath);
    }

    // === Accounts ===

    /**
     * The single sign-on provider's page, a sign-in service that cannot be reached from here: GET
     * shows a sign-in form; POSTing a user's name and password sends the browser on to an address
     * carrying a new login_key.
     */
    private void sso(HttpExchange exchange, Req r) throws IOException {
        if (r.mMethod.equals("POST")) {
            // A bad name or password throws Fail out of login before any Location is set, and
            // serve answers it as a 401 JSON refusal. On success the new key travels in the
            // redirect's query.
            String key = str(login(r).getAsJsonArray("data").get(0).getAsJsonObject(), "login_key");
            exchange.getResponseHeaders().set("Location", url() + "/8.0/sso/done?login_key=" + key);
        }
        byte[] out = ("<form method=\"post\"><input name=\"user\" placeholder=\"Username\">"
                + "<input name=\"pass\" type=\"password\" placeholder=\"Password\"><button>Sign in</button></form>").getBytes(UTF8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(r.mMethod.equals("POST") ? 302 : 200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private JsonObject login(Req r) {
        JsonObject user = find("users", "username", r.field("user"));
        if (user == null) {
            user = find("users", "email", r.field("user"));
        }
        if (user == null || r.field("pass").isEmpty() || !r.field("pass").equals(str(user, "password"))) {
            throw new Fail(401, "Wrong username or password.");
        }
        return envelope(new JsonObject(), loginObject(user, newKey(user)));
    }

    /** Facebook or Google: finds the user by that service's id, else by email, else creates one. */
    private JsonObject socialLogin(Req r, String idKey) {
        if (r.field("id").isEmpty()) {
            throw new Fail(400, "Sign-in failed.");
        }
        JsonObject user = find("users", idKey, r.field("id"));
        if (user == null && !r.field("email").isEmpty()) {
            user = find("users", "email", r.field("email"));
        }
        if (user == null) {
            String base = (r.field("first_name") + r.field("last_name")).toLowerCase().replaceAll("[^a-z0-9]", "");
            base = base.isEmpty() ? "fan" : base;
            String username = base;
            for (int i = 2; find("users", "username", username) != null; i++) {
                username = base + i;
            }
            user = newUser(username, r.field("name"), r.field("email"));
            if (r.field("picture").startsWith("{")) {
                JsonObject picture = JsonParser.parseString(r.field("picture")).getAsJsonObject();
                user.addProperty("profile_pic_medium", picture.has("data") ? str(picture.getAsJsonObject("data"), "url") : "");
            }
        }
        user.addProperty(idKey, r.field("id"));
        return envelope(new JsonObject(), loginObject(user, newKey(user)));
    }

    private JsonObject register(Req r) {
        if (r.field("email").isEmpty() || r.field("user").isEmpty() || r.field("pass").isEmpty()) {
            throw new Fail(400, "Please enter an email, a username and a password.");
        }
        if (find("users", "username", r.field("user")) != null) {
            throw new Fail(409, "That username is already taken.");
        }
        if (find("users", "email", r.field("email")) != null) {
            throw new Fail(409, "That email address is already registered.");
        }
        JsonObject user = newUser(r.field("user"), "", r.field("email"));
        user.addProperty("password", r.field("pass"));
        mergeMeta(user, r.field("meta"));
        return envelope(new JsonObject(), loginObject(user, newKey(user)));
    }

    /** An unknown email is answered as the app reads a refusal: a successful answer whose message says why. */
    private JsonObject forgotPassword(String email) {
        if (email.isEmpty() || find("users", "email", email) == null) {
            return put(new JsonObject(), "message", "No account uses that email address.");
        }
        // No mail is sent; the request is only recorded, for tests to read through
        // stored("password_resets").
        arr(mState, "password_resets").add(obj("email", email));
        return put(ok(), "message", "We have sent a link to reset your password to " + email + ".");
    }

    private JsonObject newUser(String username, String name, String email) {
        JsonObject user = obj("uid", String.valueOf(mNextId++), "username", username, "name", name, "email", email,
                "points", 0, "count_checkins", 0);
        all("users").add(user);
        return user;
    }

    private String newKey(JsonObject user) {
        // Keys live only in mKeys, each mapped to its uid, so they vanish on reset or restart.
        String key = UUID.randomUUID().toString();
        mKeys.put(key, str(user, "uid"));
        return key;
    }

    /** What login, register, SSO and check-login answer in data[0]: stats, profile, config, key. */
    private JsonObject loginObject(JsonObject user, String key) {
        return put(stats(user), "status", 1, "message", "ok", "goto", "", "goto_type", "", "login_key", key,
                "profile", profileOf(user),
                "config", obj("network", obj("config", mState.get("network")), "dynamic", mState.get("dynamic")));
    }

    private JsonObject profileOf(JsonObject user) {
        JsonObject profile = new JsonObject();
        for (String key : new String[] {"uid", "name", "username", "email", "phone", "address", "zip", "profile_pic_medium"}) {
            profile.addProperty(key, str(user, key));
        }
        return put(profile, "profile_pic_cropped", str(user, "profile_pic_medium"),
                "trophies", arr(user, "trophies"), "meta", sub(user, "meta"));
    }

    /** The stats fields SFUserStats reads, beside the profile. */
    private JsonObject stats(JsonObject user) {
        String uid = str(user, "uid");
        int points = num(user, "points");
        int place = 1;
        int fans = 0;
        for (JsonElement e : all("users")) {
            // place is one more than the number of users with strictly more points: with others on
            // 80, 60 and 50, a user on 50 is third.
            place += num(e.getAsJsonObject(), "points") > points ? 1 : 0;
            fans += has(arr(e.getAsJsonObject(), "following"), uid) ? 1 : 0;
        }
        int rewards = arr(user, "awards_used").size() + mine("purchases", uid, null).size();
        // Numbers in the teens take "th": 11 gives 11th and 112 gives 112th, while 21 gives 21st
        // and 103 gives 103rd.
        return obj("points", points, "points_formatted", fmt(points), "place", place,
                "place_formatted_or_condensed", place + (place % 100 / 10 == 1 ? "th" : new String[] {"th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th"}[place % 10]),
                "fan_count_formatted", fmt(fans), "reward_count_formatted", fmt(rewards),
                "count_checkins", str(user, "count_checkins"), "unread_notifications", String.valueOf(unread(user)));
    }

    /** A user's list row in search results, fans and leaderboards. */
    private JsonObject brief(JsonObject user) {
        return obj("uid", str(user, "uid"), "username", str(user, "username"), "name", str(user, "name"),
                "profile_pic_medium", str(user, "profile_pic_medium"), "profile_pic_cropped", str(user, "profile_pic_medium"),
                "points", num(user, "points"), "points_formatted", fmt(num(user, "points")));
    }

    private JsonObject profile(JsonObject viewer, JsonObject user) {
        JsonObject data = put(stats(user), "profile", profileOf(user),
                "follow", obj("isFollowing", String.valueOf(has(arr(viewer, "following"), str(user, "uid")))));
        JsonArray userMeta = new JsonArray();
        for (JsonElement e : all("user_meta")) {
            JsonObject field = e.getAsJsonObject().deepCopy();
            userMeta.add(put(field, "value", str(sub(user, "meta"), str(field, "name"))));
        }
        data.add("userMeta", userMeta);
        JsonArray gallery = new JsonArray();
        for (JsonElement e : all("fancams")) {
            JsonObject fanCam = e.getAsJsonObject();
            if (str(fanCam, "uid").equals(str(user, "uid")) && (viewer == user || fanCam.get("approved").getAsBoolean())) {
                JsonElement media = fanCam.get("media");
                gallery.add(obj("id", str(fanCam, "id"), "media_type", str(fanCam, "media_type"), "approved", fanCam.get("approved"),
                        "orig", media.isJsonObject() ? str(media.getAsJsonObject(), "full") : media.getAsString(),
                        "thumb", media.isJsonObject() ? str(media.getAsJsonObject(), "s") : str(fanCam, "thumb")));
            }
        }
        data.add("fancamGallery", gallery);
        return envelope(new JsonObject(), data);
    }

    /** Form fields replace the profile's; the "meta" JSON object is merged into the user's meta. */
    private JsonObject editProfile(Req r) {
        JsonObject user = r.me();
        JsonObject other = find("users", "username", r.field("username"));
        if (r.field("username").isEmpty() || (other != null && other != user)) {
            throw new Fail(409, r.field("username").isEmpty() ? "Please enter a username." : "That username is already taken.");
        }
        for (String key : new String[] {"username", "name", "email", "phone", "address", "zip"}) {
            if (r.mFields.containsKey(key)) {
                user.addProperty(key, r.field(key));
            }
        }
        mergeMeta(user, r.field("meta"));
        return ok();
    }

    private static void mergeMeta(JsonObject user, String meta) {
        if (meta.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(meta).getAsJsonObject().entrySet()) {
                sub(user, "meta").add(e.getKey(), e.getValue());
            }
        }
    }

    private JsonObject uploadProfileImage(Req r) {
        r.me().addProperty("profile_pic_medium", str(upload(r, "profile_pic"), "url"));
        return ok();
    }

    /** Keeps the multipart file of that part in "uploads" and gives it a URL. */
    private JsonObject upload(Req r, String part) {
        for (JsonElement e : r.mFiles) {
            JsonObject file = e.getAsJsonObject();
            if (str(file, "part").equals(part)) {
                String id = String.valueOf(mNextId++);
                arr(mState, "uploads").add(put(file, "id", id, "uid", str(r.me(), "uid"), "url", url() + "/uploads/" + id + "/" + str(file, "filename")));
                return file;
            }
        }
        throw new Fail(400, "No file was sent.");
    }

    private JsonObject follow(JsonObject user, String uid, boolean on) {
        get("users", "uid", uid);
        if (uid.equals(str(user, "uid"))) {
            throw new Fail(400, "You cannot follow yourself.");
        }
        toggle(arr(user, "following"), uid, on);
        return ok();
    }

    private JsonObject search(JsonObject user, String search, String limit) {
        JsonArray found = new JsonArray();
        int max = limit.isEmpty() ? 15 : Integer.parseInt(limit);
        for (JsonElement e : all("users")) {
            JsonObject other = e.getAsJsonObject();
            if (other != user && found.size() < max && (str(other, "username") + " " + str(other, "name")).toLowerCase().contains(search)) {
                found.add(brief(other));
            }
        }
        return envelope(new JsonObject(), found);
    }

    /** data[0] the user's followers, data[1] whom the user follows. */
    private JsonObject fans(JsonObject user) {
        Map<String, JsonArray> tabs = new LinkedHashMap<>();
        tabs.put("Followers", new JsonArray());
        tabs.put("Following", new JsonArray());
        for (JsonElement e : all("users")) {
            if (has(arr(e.getAsJsonObject(), "following"), str(user, "uid"))) {
                tabs.get("Followers").add(brief(e.getAsJsonObject()));
            }
            if (has(arr(user, "following"), str(e.getAsJsonObject(), "uid"))) {
                tabs.get("Following").add(brief(e.getAsJsonObject()));
            }
        }
        return tabs(obj("captains", captains()), tabs);
    }

    /** Each captain's uid with their title. */
    private JsonObject captains() {
        JsonObject captains = new JsonObject();
        for (JsonElement e : all("users")) {
            if (e.getAsJsonObject().has("captain")) {
                captains.addProperty(str(e.getAsJsonObject(), "uid"), "Captain");
            }
        }
        return captains;
    }

    /** "Overall" ranks every user by points, "Friends" the user and whom they follow. */
    private JsonObject leaders(JsonObject user) {
        List<JsonObject> overall = new ArrayList<>();
        List<JsonObject> friends = new ArrayList<>();
        for (JsonElement e : all("users")) {
            overall.add(e.getAsJsonObject());
            if (e == user || has(arr(user, "following"), str(e.getAsJsonObject(), "uid"))) {
                friends.add(e.getAsJsonObject());
            }
        }
        Map<String, JsonArray> tabs = new LinkedHashMap<>();
        tabs.put("Overall", ranked(overall));
        tabs.put("Friends", ranked(friends));
        return tabs(obj("captains", captains()), tabs);
    }

    private JsonArray ranked(List<JsonObject> users) {
        Collections.sort(users, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                // Ties keep seed order because the sort is stable. The places below count
                // positions, so tied users get different places here, unlike stats(), where they
                // share one.
                return num(b, "points") - num(a, "points");
            }
        });
        JsonArray ranked = new JsonArray();
        for (JsonObject user : users) {
            ranked.add(put(brief(user), "place", ranked.size() + 1));
        }
        return ranked;
    }

    // === Notifications ===

    private int unread(JsonObject user) {
        int unread = 0;
        for (JsonElement e : all("notifications")) {
            unread += has(arr(user, "read_notifications"), str(e.getAsJsonObject(), "id")) ? 0 : 1;
        }
        return unread;
    }

    private JsonObject notifications(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : all("notifications")) {
            JsonObject notification = e.getAsJsonObject().deepCopy();
            notification.remove("layout");
            list.add(put(notification, "read", has(arr(user, "read_notifications"), str(notification, "id")) ? "1" : "0"));
        }
        return envelope(new JsonObject(), list);
    }

    private JsonObject readNotifications(JsonObject user) {
        for (JsonElement e : all("notifications")) {
            toggle(arr(user, "read_notifications"), str(e.getAsJsonObject(), "id"), true);
        }
        return ok();
    }

    /** data[0] is the notification's layout rows, its polls filled in for the user. */
    private JsonObject notificationDetails(JsonObject user, String id) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : arr(get("notifications", "id", id), "layout")) {
            JsonObject row = e.getAsJsonObject();
            rows.add(str(row, "type").equals("fanpoll") ? pollBlock(str(row, "pid"), user) : row);
        }
        return envelope(new JsonObject(), rows);
    }

    // === Events ===

    private JsonObject event(JsonObject e, JsonObject user) {
        String eid = str(e, "eid");
        long start = parse(str(e, "starttime"));
        long end = str(e, "endtime").isEmpty() ? start + 3 * 3600000L : parse(str(e, "endtime"));
        long now = System.currentTimeMillis();
        int checkIns = 0;
        int going = 0;
        for (JsonElement u : all("users")) {
            checkIns += has(arr(u.getAsJsonObject(), "checkins"), eid) ? 1 : 0;
            going += str(sub(u.getAsJsonObject(), "rsvps"), eid).equals("yes") ? 1 : 0;
        }
        JsonArray venues = new JsonArray();
        venues.add(obj("name", str(e, "venue")));
        JsonObject event = put(e.deepCopy(), "endtime", time(end, TIME),
                "starttime_formatted", time(start, "EEE, MMM d h:mm a"), "startstring", time(start, "EEEE, MMMM d, yyyy 'at' h:mm a"),
                "isitnow", String.valueOf(start <= now && now <= end), "venues", venues,
                "numberOfCheckinsText", checkIns + (checkIns == 1 ? " fan has" : " fans have") + " checked in",
                "rsvp_text", "Are you going? " + going + (going == 1 ? " fan is." : " fans are."));
        JsonObject weather = find("weather", "city", str(e, "city"));
        if (weather != null) {
            put(event, "weather_icon", str(weather, "weather_icon"), "weather_temp", str(weather, "weather_temp"),
                    "weather_description", str(weather, "weather_description"));
        }
        return heartable(event, user, "event", eid);
    }

    /** data[0] every event; meta.toggle.display the tabs and meta.toggle.content their eids. */
    private JsonObject events(JsonObject user) {
        JsonArray list = new JsonArray();
        JsonObject content = new JsonObject();
        for (JsonElement e : all("events")) {
            list.add(event(e.getAsJsonObject(), user));
            arr(content, str(e.getAsJsonObject(), "tab")).add(str(e.getAsJsonObject(), "eid"));
        }
        JsonArray display = new JsonArray();
        for (String tab : content.keySet()) {
            display.add(tab);
        }
        return envelope(obj("hearts", hearts(user, "event-"), "toggle", obj("display", display, "content", content)), list);
    }

    private JsonObject eventDetails(JsonObject user, String eid) {
        JsonObject e = get("events", "eid", eid);
        String rsvp = str(sub(user, "rsvps"), eid);
        JsonObject data = obj("event", event(e, user), "links", arr(e, "links"),
                "rsvp", obj("rsvp", rsvp.isEmpty() ? "No answer" : rsvp.equals("yes") ? "Yes" : "No"),
                "social", obj("share", obj("text", str(e, "share_message"))),
                "checkedIn", obj("checkedIn", String.valueOf(has(arr(user, "checkins"), eid))));
        JsonArray layout = new JsonArray();
        layout.add(obj("type", "webview"));
        if (!str(e, "pid").isEmpty()) {
            layout.add(pollBlock(str(e, "pid"), user));
        }
        return envelope(obj("layout", layout), data);
    }

    /** Checking in to an event under way adds its points, once. */
    private JsonObject checkIn(JsonObject user, String eid) {
        JsonObject e = get("events", "eid", eid);
        if (has(arr(user, "checkins"), eid)) {
            throw new Fail(409, "You have already checked in to this event.");
        }
        if (!str(event(e, user), "isitnow").equals("true")) {
            throw new Fail(400, "Check-in opens when the event starts.");
        }
        arr(user, "checkins").add(eid);
        put(user, "points", num(user, "points") + num(e, "pointvalue"), "count_checkins", num(user, "count_checkins") + 1);
        return ok();
    }

    private JsonObject rsvp(JsonObject user, String eid, String answer) {
        if (!str(get("events", "eid", eid), "can_rsvp").equals("1")) {
            throw new Fail(400, "RSVP is not open for this event.");
        }
        if (!answer.equals("yes") && !answer.equals("no")) {
            throw new Fail(400, "Please answer yes or no.");
        }
        sub(user, "rsvps").addProperty(eid, answer);
        return ok();
    }

    // === Fan cams and polls ===

    private JsonObject fanCam(JsonObject f, JsonObject user) {
        String id = str(f, "id");
        int hearts = 0;
        for (JsonElement u : all("users")) {
            hearts += has(arr(u.getAsJsonObject(), "hearts"), "fancam-" + id) ? 1 : 0;
        }
        JsonObject owner = find("users", "uid", str(f, "uid"));
        return heartable(put(f.deepCopy(), "heart_count", String.valueOf(hearts), "username", owner == null ? "" : str(owner, "username"),
                "action", actions("like_multiple", "share", "flag")), user, "fancam", id);
    }

    /** data[0] the approved fan cams; meta.stickers the art the editor offers. */
    private JsonObject fanCams(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : all("fancams")) {
            if (e.getAsJsonObject().get("approved").getAsBoolean()) {
                list.add(fanCam(e.getAsJsonObject(), user));
            }
        }
        return envelope(obj("hearts", hearts(user, "fancam-"), "stickers", all("art")), list);
    }

    /** A new fan cam from the "media" part waits for approval before the feed shows it. */
    private JsonObject addFanCam(Req r) {
        JsonObject file = upload(r, "media");
        String url = str(file, "url");
        boolean video = str(file, "type").startsWith("video");
        all("fancams").add(obj("id", str(file, "id"), "uid", str(r.me(), "uid"), "media_type", video ? "video" : "photo",
                "approved", false, "caption", r.field("caption"), "share_message", "",
                "media", video ? new JsonPrimitive(url) : obj("full", url, "prefer", url, "m", url, "s", url)));
        return ok();
    }

    /** A poll with its results counted from the votes, and the user's own vote (or ""). */
    private JsonObject poll(JsonObject p, JsonObject user) {
        JsonObject counts = new JsonObject();
        for (Map.Entry<String, JsonElement> vote : sub(p, "votes").entrySet()) {
            String answer = vote.getValue().getAsString();
            counts.addProperty(answer, num(counts, answer) + 1);
        }
        JsonObject poll = p.deepCopy();
        poll.remove("votes");
        put(poll, "results", obj("responses", sub(p, "votes").size(), "answers", counts),
                "vote", user == null ? "" : str(sub(p, "votes"), str(user, "uid")));
        return heartable(poll, user, "fanpoll", str(p, "pid"));
    }

    private JsonObject pollBlock(String pid, JsonObject user) {
        return put(poll(get("polls", "pid", pid), user), "type", "fanpoll");
    }

    private JsonObject fanPolls(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : all("polls")) {
            list.add(poll(e.getAsJsonObject(), user));
        }
        return envelope(obj("hearts", hearts(user, "fanpoll-")), list);
    }

    /** Records the user's answer, replacing an earlier one. */
    private JsonObject vote(JsonObject user, String pid, String answer) {
        JsonObject p = get("polls", "pid", pid);
        for (JsonElement e : arr(p, "answers")) {
            if (str(e.getAsJsonObject(), "answer").equals(answer)) {
                sub(p, "votes").addProperty(str(user, "uid"), answer);
                return ok();
            }
        }
        throw new Fail(400, "Please choose one of the answers.");
    }

    // === Offers and rewards ===

    private JsonObject offer(JsonObject o, JsonObject user) {
        boolean redeemed = has(arr(user, "offers_redeemed"), str(o, "oid"));
        return heartable(put(o.deepCopy(), "redeemable", str(o, "redeemable").equals("1") && !redeemed ? "1" : "0",
                "redeemed", redeemed ? "1" : "0"), user, "offer", str(o, "oid"));
    }

    private JsonObject offers(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : all("offers")) {
            list.add(offer(e.getAsJsonObject(), user));
        }
        return envelope(obj("hearts", hearts(user, "offer-")), list);
    }

    private JsonObject redeemOffer(JsonObject user, String oid) {
        if (!str(get("offers", "oid", oid), "redeemable").equals("1")) {
            throw new Fail(400, "This offer cannot be redeemed.");
        }
        if (has(arr(user, "offers_redeemed"), oid)) {
            throw new Fail(409, "You have already redeemed this offer.");
        }
        arr(user, "offers_redeemed").add(oid);
        return ok();
    }

    /** How far the user's points are toward a reward's points. */
    private static JsonObject progress(JsonObject reward, JsonObject user) {
        int need = num(reward, "points");
        int have = num(user, "points");
        // Example: 250 of 1000 points gives percent "25" and text "250 / 1,000 points"; a reward
        // worth 0 points shows 100.
        return obj("percent", String.valueOf(need == 0 ? 100 : Math.min(100, have * 100 / need)),
                "text", fmt(Math.min(have, need)) + " / " + fmt(need) + " points");
    }

    /** An award is redeemable (unlocked) once the user has its points, and used once redeemed. */
    private JsonObject award(JsonObject seeded, JsonObject user) {
        String cid = str(seeded, "cid");
        return heartable(put(seeded.deepCopy(), "redeemable", num(user, "points") >= num(seeded, "points") ? "1" : "0",
                "used", has(arr(user, "awards_used"), cid) ? "1" : "0", "progress", progress(seeded, user)), user, "award", cid);
    }

    /** A prize's available_int is its stock, or the sum of its options' stock. */
    private JsonObject prize(JsonObject seeded, JsonObject user) {
        JsonObject prize = seeded.deepCopy();
        if (seeded.has("options")) {
            int available = 0;
            for (JsonElement option : arr(seeded, "options")) {
                available += num(option.getAsJsonObject(), "available_int");
            }
            prize.addProperty("available_int", String.valueOf(available));
        }
        return heartable(put(prize, "progress", progress(seeded, user)), user, "prize", str(seeded, "id"));
    }

    /** data[0] the awards, data[1] the prizes. */
    private JsonObject rewards(JsonObject user) {
        Map<String, JsonArray> tabs = new LinkedHashMap<>();
        tabs.put("Awards", new JsonArray());
        tabs.put("Prizes", new JsonArray());
        for (JsonElement e : all("awards")) {
            tabs.get("Awards").add(award(e.getAsJsonObject(), user));
        }
        for (JsonElement e : all("prizes")) {
            tabs.get("Prizes").add(prize(e.getAsJsonObject(), user));
        }
        return tabs(obj("hearts", hearts(user, "award-", "prize-")), tabs);
    }

    private JsonObject redeemAward(JsonObject user, String cid) {
        if (str(award(get("awards", "cid", cid), user), "redeemable").equals("0")) {
            throw new Fail(400, "You haven't unlocked this award yet.");
        }
        if (has(arr(user, "awards_used"), cid)) {
            throw new Fail(409, "You've already redeemed this award!");
        }
        arr(user, "awards_used").add(cid);
        return ok();
    }

    /** Buys an unlocked prize (the chosen option when it has options): stock falls by one. */
    private JsonObject purchase(JsonObject user, String pid, String poid) {
        JsonObject prize = get("prizes", "id", pid);
        int limit = num(prize, "limit_per");
        if (num(user, "points") < num(prize, "points")) {
            throw new Fail(400, "You haven't unlocked this prize yet.");
        }
        if (limit > 0 && mine("purchases", str(user, "uid"), pid).size() >= limit) {
            throw new Fail(409, "You can only get " + limit + " of this prize.");
        }
        JsonObject stock = prize;
        String title = str(prize, "title");
        if (prize.has("options")) {
            stock = null;
            for (JsonElement option : arr(prize, "options")) {
                stock = str(option.getAsJsonObject(), "id").equals(poid) ? option.getAsJsonObject() : stock;
            }
            if (stock == null) {
                throw new Fail(400, "Please choose an option.");
            }
            title += " - " + str(stock, "option_name");
        }
        if (num(stock, "available_int") <= 0) {
            throw new Fail(409, "Sorry, this prize is sold out.");
        }
        // With options, only the chosen option's stock falls; prize() sums the options again, so
        // the prize's available_int drops on the next feed.
        stock.addProperty("available_int", String.valueOf(num(stock, "available_int") - 1));
        all("purchases").add(obj("id", String.valueOf(mNextId++), "uid", str(user, "uid"), "pid", pid, "poid", poid, "ps_title", title,
                "purchased_tx_formatted", time(System.currentTimeMillis(), "MMM d, yyyy h:mm a"), "used", "0", "used_tx_formatted", ""));
        return ok();
    }

    private JsonObject purchased(JsonObject user, String pid) {
        return envelope(new JsonObject(), mine("purchases", str(user, "uid"), pid));
    }

    private JsonObject pickup(JsonObject user, String prid) {
        JsonObject purchase = get("purchases", "id", prid);
        if (!str(purchase, "uid").equals(str(user, "uid"))) {
            throw new Fail(404, "Not found.");
        }
        if (str(purchase, "used").equals("1")) {
            throw new Fail(409, "This prize has already been picked up.");
        }
        put(purchase, "used", "1", "used_tx_formatted", time(System.currentTimeMillis(), "MMM d, yyyy h:mm a"));
        return ok();
    }

    /** The user's rows of a collection (with that pid, unless null). */
    private JsonArray mine(String collection, String uid, String pid) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : all(collection)) {
            if (str(e.getAsJsonObject(), "uid").equals(uid) && (pid == null || str(e.getAsJsonObject(), "pid").equals(pid))) {
                rows.add(e);
            }
        }
        return rows;
    }

    // === Home, pages and the rest ===

    /** data[0] a mix of items, each with its type, module and action list. */
    private JsonObject home(JsonObject user) {
        JsonArray items = new JsonArray();
        // These are fixed positions: the seed needs at least two events and one fan cam, poll,
        // offer, award, prize and ad, or the lookup throws and the feed answers 500.
        for (int i = 0; i < 2; i++) {
            items.add(tag(event(at("events", i), user), "event", "events", "like", "share", "addtocalendar"));
        }
        items.add(tag(fanCam(at("fancams", 0), user), "fancam", "fancam"));
        items.add(tag(poll(at("polls", 0), user), "fanpoll", "fanpoll", "like", "share"));
        items.add(tag(offer(at("offers", 0), user), "offer", "offers", "like", "share"));
        items.add(tag(award(at("awards", 0), user), "award", "rewards", "like", "share"));
        items.add(tag(prize(at("prizes", 0), user), "prize", "rewards", "like", "share"));
        items.add(tag(at("ads", 0).deepCopy(), "event", "advertisement", "like"));
        return envelope(obj("hearts", hearts(user)), items);
    }

    private JsonObject pages(JsonObject user) {
        Map<String, JsonArray> tabs = new LinkedHashMap<>();
        for (JsonElement e : all("pages")) {
            JsonArray page = new JsonArray();
            page.add(e);
            tabs.put(str(e.getAsJsonObject(), "title"), page);
        }
        return tabs(new JsonObject(), tabs);
    }

    /** Toggles one of the user's hearts (hvalue); feeds list them in meta.hearts. */
    private JsonObject heart(JsonObject user, String hvalue) {
        if (hvalue.isEmpty()) {
            throw new Fail(400, "Nothing to heart.");
        }
        boolean on = !has(arr(user, "hearts"), hvalue);
        toggle(arr(user, "hearts"), hvalue, on);
        return put(ok(), "data", obj("message", "ok", "hearted", on));
    }

    /** Keeps what the caller sent (flags, shares, feedback, beacon tracking) with their uid. */
    private JsonObject store(String kind, Req r, String... fields) {
        JsonObject row = obj("uid", str(r.me(), "uid"));
        for (String field : fields) {
            row.addProperty(field, r.field(field));
        }
        arr(mState, kind).add(row);
        return ok();
    }

    private JsonObject searchNetworks(String search) {
        JsonObject network = mState.getAsJsonObject("network");
        JsonArray found = new JsonArray();
        if (str(network, "name").toLowerCase().contains(search)) {
            found.add(obj("nid", str(network, "nid"), "name", str(network, "name"), "logo", str(network, "logo")));
        }
        return envelope(new JsonObject(), found);
    }

    private JsonObject installNetwork(String nid) {
        JsonObject network = mState.getAsJsonObject("network");
        if (!str(network, "nid").equals(nid)) {
            throw new Fail(404, "Unknown network.");
        }
        return envelope(new JsonObject(), obj("nid", nid, "name", str(network, "name"), "config", network));
    }

    /** A valid code adds its points once per user (the caller's key, else userinfo names them). */
    private JsonObject promoCode(Req r) {
        JsonObject user = r.mUser;
        // Without a login key, the userinfo field is tried as a uid, then a username, then an
        // email; once one matches, user is no longer null and the later keys are skipped.
        for (String key : new String[] {"uid", "username", "email"}) {
            if (user == null && !r.field("userinfo").isEmpty()) {
                user = find("users", key, r.field("userinfo"));
            }
        }
        if (user == null) {
            throw new Fail(401, "Please log in again.");
        }
        JsonObject code = find("promo_codes", "code", r.field("promocode"));
        if (code == null) {
            throw new Fail(404, "That promo code is not valid.");
        }
        if (has(arr(user, "promos"), str(code, "code"))) {
            throw new Fail(409, "You have already used this promo code.");
        }
        arr(user, "promos").add(str(code, "code"));
        user.addProperty("points", num(user, "points") + num(code, "points"));
        return put(ok(), "message", "You earned " + num(code, "points") + " bonus points!", "data", obj("message", "ok", "points", num(code, "points"), "description", str(code, "description")));
    }

    // === JSON helpers ===

    private static JsonObject ok() {
        return obj("message", "ok", "data", obj("message", "ok"));
    }

    /** {"message":"ok","data":[each of data],"meta":meta with the ads}. */
    private JsonObject envelope(JsonObject meta, JsonElement... data) {
        JsonArray array = new JsonArray();
        for (JsonElement e : data) {
            array.add(e);
        }
        meta.add("ads", all("ads"));
        return obj("message", "ok", "data", array, "meta", meta);
    }

    /** data[i] the items of tab i, named in meta.toggle.display[i]. */
    private JsonObject tabs(JsonObject meta, Map<String, JsonArray> tabs) {
        JsonArray display = new JsonArray();
        for (String tab : tabs.keySet()) {
            display.add(tab);
        }
        meta.add("toggle", obj("display", display));
        return envelope(meta, tabs.values().toArray(new JsonElement[0]));
    }

    private static Map<String, JsonArray> byTab(JsonArray items) {
        Map<String, JsonArray> tabs = new LinkedHashMap<>();
        for (JsonElement e : items) {
            String tab = str(e.getAsJsonObject(), "tab");
            if (!tabs.containsKey(tab)) {
                tabs.put(tab, new JsonArray());
            }
            tabs.get(tab).add(e);
        }
        return tabs;
    }

    /** Gives an item its heart key and value (unique across kinds) and whether the user hearted it. */
    private static JsonObject heartable(JsonObject item, JsonObject user, String hkey, String id) {
        return put(item, "hkey", hkey, "hvalue", hkey + "-" + id,
                "hearted", user != null && has(arr(user, "hearts"), hkey + "-" + id) ? "1" : "0");
    }

    /** The user's hearts that start with one of the prefixes (all of them with none). */
    private static JsonArray hearts(JsonObject user, String... prefixes) {
        JsonArray hearts = new JsonArray();
        for (JsonElement e : arr(user, "hearts")) {
            boolean match = prefixes.length == 0;
            for (String prefix : prefixes) {
                match |= e.getAsString().startsWith(prefix);
            }
            if (match) {
                hearts.add(e);
            }
        }
        return hearts;
    }

    private static JsonObject tag(JsonObject item, String type, String module, String... actions) {
        return put(item, "type", type, "module", module, "action", actions(actions));
    }

    private static JsonArray actions(String... names) {
        JsonArray actions = new JsonArray();
        for (String name : names) {
            actions.add(obj("name", name));
        }
        return actions;
    }

    private JsonArray all(String collection) {
        return arr(mState, collection);
    }

    private JsonObject at(String collection, int index) {
        return all(collection).get(index).getAsJsonObject();
    }

    /** The first row whose field equals the value, ignoring case; null when none does. */
    private JsonObject find(String collection, String field, String value) {
        for (JsonElement e : all(collection)) {
            // equalsIgnoreCase lets "Alice" sign in as "alice", and makes register refuse a
            // username that differs only in case.
            if (str(e.getAsJsonObject(), field).equalsIgnoreCase(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Like find, but refuses with 404 when none matches. */
    private JsonObject get(String collection, String field, String value) {
        JsonObject row = find(collection, field, value);
        if (row == null) {
            throw new Fail(404, "Not found.");
        }
        return row;
    }

    private static JsonObject obj(Object... keysAndValues) {
        return put(new JsonObject(), keysAndValues);
    }

    /** Sets key, value pairs; values may be JSON elements, strings, numbers or booleans. */
    private static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : v == null ? JsonNull.INSTANCE : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        String s = str(o, key);
        return s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    /** The array under key, made empty when missing. */
    private static JsonArray arr(JsonObject o, String key) {
        // Reading through arr or sub writes an empty member into the live state when it is absent,
        // so even GET answers such as a profile can add empty lists to stored users.
        if (!o.has(key)) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    /** The object under key, made empty when missing. */
    private static JsonObject sub(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonObject());
        }
        return o.getAsJsonObject(key);
    }

    private static boolean has(JsonArray array, String value) {
        return array.contains(new JsonPrimitive(value));
    }

    private static void toggle(JsonArray array, String value, boolean on) {
        array.remove(new JsonPrimitive(value));
        if (on) {
            array.add(value);
        }
    }

    private static String fmt(int n) {
        return String.format(Locale.US, "%,d", n);
    }

    private static String time(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    private static long parse(String time) {
        try {
            return new SimpleDateFormat(TIME, Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            throw new Fail(500, "Bad time: " + time);
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static void decode(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
