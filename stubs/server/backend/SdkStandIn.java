package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the ticketing SDK's servers, a sign-in service that cannot be reached from here:
 * OAuth sign-in (authorize page and token URL), member account details, ticket transfers and the
 * Experience SDK's event infos.
 * It registers its handlers on a given server; the SDK reaches it when the system property
 * "presence.sdk.base.url" names that server. Accounts, transfers and event infos are seeded from sdk-data.json
 * beside this file; codes and tokens are issued as members sign in.
 */
public class SdkStandIn implements HttpHandler {

    private final Map<String, JsonObject> mAccounts = new HashMap<>();
    private final List<JsonObject> mTransfers = new ArrayList<>();
    /** Event infos by event code. */
    private final Map<String, JsonObject> mEventInfos = new HashMap<>();
    /** Issued codes: code to {email, client id}. */
    private final Map<String, String[]> mCodes = new HashMap<>();
    /** Issued access tokens: token to email. */
    private final Map<String, String> mTokens = new HashMap<>();

    /** Seeds the accounts, transfers and event infos and registers the handlers on the server. */
    public SdkStandIn(HttpServer server) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("stubs/server/backend/sdk-data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement account : data.getAsJsonArray("accounts")) {
            mAccounts.put(account.getAsJsonObject().get("email").getAsString(), account.getAsJsonObject());
        }
        for (JsonElement transfer : data.getAsJsonArray("transfers")) {
            mTransfers.add(transfer.getAsJsonObject());
        }
        for (JsonElement eventInfo : data.getAsJsonArray("event_infos")) {
            mEventInfos.put(eventInfo.getAsJsonObject().get("event_code").getAsString(), eventInfo.getAsJsonObject());
        }
        for (String path : new String[]{"/oauth/authorize", "/oauth/token", "/tmx-prod/v1/member", "/tmx-prod/v1/transfers",
                "/experience/v1/event-infos"}) {
            server.createContext(path, this);
        }
    }

    /** Reads the query and a form body into parameters and answers the request, one at a time. */
    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, List<String>> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(body.toString("UTF-8"), params);
        }
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/oauth/authorize")) {
            authorize(exchange, params);
        } else if (path.startsWith("/oauth/token")) {
            token(exchange, params);
        } else if (path.startsWith("/tmx-prod/v1/member/account/details.json")) {
            accountDetails(exchange);
        } else if (path.startsWith("/experience/v1/event-infos")) {
            eventInfos(exchange, params);
        } else {
            transfers(exchange, params);
        }
    }

    /** GET shows the sign-in form; POSTing it with a seeded email and password redirects with a code. */
    private void authorize(HttpExchange exchange, Map<String, List<String>> params) throws IOException {
        if ("GET".equals(exchange.getRequestMethod())) {
            send(exchange, 200, "text/html", "<form method=\"post\"><input name=\"email\" placeholder=\"Email\">"
                    + "<input name=\"password\" type=\"password\" placeholder=\"Password\"><button>Sign in</button></form>");
            return;
        }
        JsonObject account = mAccounts.get(param(params, "email"));
        if (account == null || !account.get("password").getAsString().equals(param(params, "password"))) {
            error(exchange, 401, "Wrong email or password");
            return;
        }
        String code = UUID.randomUUID().toString();
        mCodes.put(code, new String[]{param(params, "email"), param(params, "client_id")});
        exchange.getResponseHeaders().set("Location", param(params, "redirect_uri") + "?code=" + code);
        send(exchange, 302, "text/plain", "");
    }

    /** Exchanges a code, once, for an access token of its member; the client must be the one it was issued to. */
    private void token(HttpExchange exchange, Map<String, List<String>> params) throws IOException {
        String[] issued = mCodes.get(param(params, "code"));
        if (!"authorization_code".equals(param(params, "grant_type")) || issued == null
                || !issued[1].equals(param(params, "client_id"))) {
            error(exchange, 400, "Unknown code");
            return;
        }
        mCodes.remove(param(params, "code"));
        String token = UUID.randomUUID().toString();
        mTokens.put(token, issued[0]);
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", token);
        answer.addProperty("token_type", "bearer");
        answer.addProperty("expires_in", 3600);
        answer.addProperty("hmac_id", mAccounts.get(issued[0]).get("hmac_id").getAsString());
        send(exchange, 200, "application/json", answer.toString());
    }

    /** Answers the member of each access token sent, as that backend's member info. */
    private void accountDetails(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        String[][] backends = {{"Access-Token-Archtics", "archtics_member_info"}, {"Access-Token-Host", "host_member_info"}};
        for (String[] backend : backends) {
            String email = mTokens.get(exchange.getRequestHeaders().getFirst(backend[0]));
            if (email != null) {
                JsonObject member = new JsonObject();
                member.addProperty("member_id", mAccounts.get(email).get("member_id").getAsString());
                member.addProperty("email", email);
                answer.add(backend[1], member);
            }
        }
        if (answer.size() == 0) {
            error(exchange, 401, "Unknown access token");
        } else {
            send(exchange, 200, "application/json", answer.toString());
        }
    }

    /** The event info of each event_code, for a member named by email and account_id; any unknown code is refused. */
    private void eventInfos(HttpExchange exchange, Map<String, List<String>> params) throws IOException {
        JsonObject account = mAccounts.get(param(params, "email"));
        if (account == null || !account.get("member_id").getAsString().equals(param(params, "account_id"))) {
            error(exchange, 403, "Unknown user");
            return;
        }
        JsonArray answer = new JsonArray();
        List<String> codes = params.containsKey("event_code") ? params.get("event_code") : new ArrayList<String>();
        for (String code : codes) {
            if (!mEventInfos.containsKey(code)) {
                error(exchange, 404, "Unknown event code " + code);
                return;
            }
            answer.add(mEventInfos.get(code));
        }
        send(exchange, 200, "application/json", answer.toString());
    }

    /** A copy of a transfer's record, with its status. */
    public synchronized JsonObject transfer(String transferId) {
        for (JsonObject transfer : mTransfers) {
            if (transfer.get("transfer_id").getAsString().equals(transferId)) {
                return transfer.deepCopy();
            }
        }
        return null;
    }

    /**
     * GET transfers.json lists the member's sent transfers of an event (eventId) or of orders
     * (orderIds[]); PUT transfers/{id}.json accepts a transfer sent to the member.
     */
    private void transfers(HttpExchange exchange, Map<String, List<String>> params) throws IOException {
        String email = mTokens.get(exchange.getRequestHeaders().getFirst("Access-Token-Archtics"));
        if (email == null) {
            email = mTokens.get(exchange.getRequestHeaders().getFirst("Access-Token-Host"));
        }
        if (email == null) {
            error(exchange, 401, "Unknown access token");
            return;
        }
        String path = exchange.getRequestURI().getPath();
        if ("PUT".equals(exchange.getRequestMethod())) {
            String id = path.substring(path.lastIndexOf('/') + 1).replace(".json", "");
            for (JsonObject transfer : mTransfers) {
                if (transfer.get("transfer_id").getAsString().equals(id) && transfer.get("recipient").getAsString().equals(email)) {
                    transfer.addProperty("status", "ACCEPTED");
                    send(exchange, 200, "application/json", transfer.toString());
                    return;
                }
            }
            error(exchange, 404, "Unknown transfer");
            return;
        }
        JsonArray found = new JsonArray();
        List<String> orderIds = params.containsKey("orderIds[]") ? params.get("orderIds[]") : new ArrayList<String>();
        for (JsonObject transfer : mTransfers) {
            if (transfer.get("sender").getAsString().equals(email)
                    && (transfer.get("event_id").getAsString().equals(param(params, "eventId"))
                    || orderIds.contains(transfer.get("order_id").getAsString()))) {
                found.add(transfer);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("transfers", found);
        send(exchange, 200, "application/json", answer.toString());
    }

    private static void parse(String text, Map<String, List<String>> params) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            String key = URLDecoder.decode(kv[0], "UTF-8");
            if (!params.containsKey(key)) {
                params.put(key, new ArrayList<String>());
            }
            params.get(key).add(kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    private static String param(Map<String, List<String>> params, String key) {
        return params.containsKey(key) ? params.get(key).get(0) : null;
    }

    private static void error(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", message);
        send(exchange, status, "application/json", answer.toString());
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
