// Stand-in for the app's backend server, which can't be had. It serves only the endpoints that the
// app's Retrofit interfaces declare, with the JSON shapes the app's result classes read, and computes
// every answer from the request and the small data file meets.json shipped next to this class.
// State that the app changes (favourites, read messages, purchases, connections, notes, logs) is kept
// in memory only. Nothing is paid for: a purchase or subscription exists only after the app reports it.
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class MeetServer {

    private static final ObjectMapper JSON = new ObjectMapper();
    /** Keys of the data file that only the server uses; they are never sent. */
    private static final Set<String> SERVER_ONLY = Set.of("latitude", "longitude", "level", "active", "startDay", "endDay", "day",
            "createdBy", "connectionId", "owner", "storePrice", "storeIntroPrice");
    private static final long DAY = 86_400L;
    private static final double NEARBY_MILES = 100;

    private final HttpServer http;
    private final Map<String, List<ObjectNode>> data = new HashMap<>();
    private final JsonNode upgrade;
    private final long now = Instant.now().getEpochSecond();

    // In-memory state, changed by the app's requests.
    private final Map<String, Set<Long>> favSwimmers = new HashMap<>();   // device -> unique swimmer ids
    private final Map<String, Set<Long>> favTeams = new HashMap<>();      // device -> unique team ids
    private final Map<String, Set<Long>> readMessages = new HashMap<>();  // device -> message ids
    private final Map<String, JsonNode> registrations = new HashMap<>();  // push registration id -> request
    private final Map<String, List<ObjectNode>> purchases = new HashMap<>(); // account (appId) -> purchase details
    private final Map<String, ObjectNode> subscriptions = new HashMap<>();   // device -> subscription record
    private final Map<Long, Integer> promoRemain = new HashMap<>();
    private final List<JsonNode> logs = new ArrayList<>();
    private final Map<String, String> accessTokens = new HashMap<>();   // token -> user email
    private final Map<String, String> refreshTokens = new HashMap<>();  // token -> user email
    private final Map<String, ObjectNode> users = new LinkedHashMap<>(); // email -> User
    private final Map<String, ObjectNode> profiles = new HashMap<>();    // email -> Profile
    private final Map<Long, ObjectNode> connections = new LinkedHashMap<>();
    private final Map<Long, ObjectNode> feedbacks = new LinkedHashMap<>();
    private final Map<Long, ObjectNode> notes = new LinkedHashMap<>();
    private long nextId = 100_000;

    private MeetServer(HttpServer http, JsonNode root) {
        this.http = http;
        long today = LocalDate.now(ZoneOffset.UTC).atStartOfDay(ZoneOffset.UTC).toEpochSecond();
        root.fields().forEachRemaining(e -> {
            if (!e.getValue().isArray()) return;
            List<ObjectNode> rows = new ArrayList<>();
            for (JsonNode n : e.getValue()) {
                ObjectNode row = (ObjectNode) n;
                // Relative days keep the meets past / in progress / upcoming whenever the server runs.
                if (row.has("startDay")) row.put("startDateUtc", today + row.get("startDay").asLong() * DAY);
                if (row.has("endDay")) row.put("endDateUtc", today + row.get("endDay").asLong() * DAY + DAY - 1);
                // A session or round starts on its day at its startTime ("18:30") on this machine's clock, which the device reads.
                if (row.has("day") && (e.getKey().equals("sessions") || e.getKey().equals("rounds")))
                    row.put(e.getKey().equals("sessions") ? "startDateUtc" : "startDate", LocalDate.now(ZoneOffset.UTC).plusDays(row.get("day").asLong())
                            .atTime(LocalTime.parse(row.get("startTime").asText())).atZone(ZoneId.systemDefault()).toEpochSecond());
                if (row.has("day") && e.getKey().equals("messages")) row.put("sendTime", (today + row.get("day").asLong() * DAY) * 1000);
                rows.add(row);
            }
            data.put(e.getKey(), rows);
        });
        upgrade = root.path("upgrade");
        for (ObjectNode p : t("promotions")) promoRemain.put(p.get("id").asLong(), p.get("popRemainCount").asInt());
        http.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1; port 0 picks any free port. */
    public static MeetServer start(int port) {
        // A server this process left running on the port (a test that ended early) gives way.
        MeetServer previous = RUNNING.remove(port);
        if (previous != null) previous.stop();
        try {
            HttpServer http = bind(port);
            MeetServer server = new MeetServer(http, JSON.readTree(loadData()));
            http.start();
            if (port != 0) RUNNING.put(port, server);
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in server: " + e.getMessage(), e);
        }
    }

    /** Binds the port, waiting up to 10 s for a server that is still closing to let it go. */
    private static HttpServer bind(int port) throws IOException {
        for (int attempt = 0; ; attempt++) {
            try {
                return HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (java.net.BindException e) {
                if (attempt >= 100) throw e;
                try { Thread.sleep(100); } catch (InterruptedException ie) { Thread.currentThread().interrupt(); throw e; }
            }
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        RUNNING.remove(port(), this);
        http.stop(0);
    }

    private static final java.util.Map<Integer, MeetServer> RUNNING = new java.util.concurrent.ConcurrentHashMap<>();

    public static void main(String[] args) throws InterruptedException {
        MeetServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Meet stand-in server at " + server.baseUrl());
        Thread.currentThread().join();
    }

    private static byte[] loadData() throws IOException {
        String prop = System.getProperty("meetserver.data");
        if (prop != null && Files.isRegularFile(Path.of(prop))) return Files.readAllBytes(Path.of(prop));
        try (InputStream in = MeetServer.class.getResourceAsStream("/server/meets.json")) {
            if (in != null) return in.readAllBytes();
        }
        List<Path> candidates = new ArrayList<>();
        candidates.add(Path.of("stubs", "server", "meets.json"));
        candidates.add(Path.of("meets.json"));
        for (Path p : candidates) if (Files.isRegularFile(p)) return Files.readAllBytes(p);
        throw new IOException("meets.json not found on the class path (/server/meets.json) or in stubs/server/");
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private record Reply(int status, JsonNode body) {}

    private static final class Req {
        final String method, path;
        final Map<String, String> query = new HashMap<>();
        final JsonNode body;
        final String authorization;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) for (String kv : raw.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                String k = dec(i < 0 ? kv : kv.substring(0, i)), v = i < 0 ? "" : dec(kv.substring(i + 1));
                query.putIfAbsent(k, v);
            }
            byte[] bytes = ex.getRequestBody().readAllBytes();
            body = bytes.length == 0 ? NullNode.instance : JSON.readTree(bytes);
            authorization = ex.getRequestHeaders().getFirst("Authorization");
        }

        String q(String key) { String v = query.get(key); return v == null || v.isEmpty() ? null : v; }

        /** Query parameters as a JSON object, so GET and POST searches share one reader. */
        ObjectNode params() {
            ObjectNode o = body.isObject() ? ((ObjectNode) body).deepCopy() : JSON.createObjectNode();
            query.forEach(o::put);
            return o;
        }

        String seg(int i) { String[] s = path.split("/"); return i < s.length ? s[i] : null; }
    }

    private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    private static final class BadRequest extends RuntimeException {
        private static final long serialVersionUID = 1L;
        BadRequest(String m) { super(m); }
    }

    private void handle(HttpExchange ex) throws IOException {
        if ("GET".equals(ex.getRequestMethod()) && "/login".equals(ex.getRequestURI().getPath())) {
            loginPage(ex);
            return;
        }
        Reply reply;
        try {
            Req r = new Req(ex);
            synchronized (this) {
                reply = route(r);
            }
        } catch (BadRequest | IOException | IllegalArgumentException e) {
            reply = new Reply(400, envelope(0, "Bad request: " + e.getMessage(), null));
        } catch (RuntimeException e) {
            reply = new Reply(500, envelope(0, "Server error: " + e, null));
        }
        byte[] out = reply.body == null ? new byte[0] : JSON.writeValueAsBytes(reply.body);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    /**
     * The app reads the payload under "results" (lib/network/resp Result and friends, which also
     * accept "result") and, for the older BaseResults classes that SyncManager parses, under
     * "result". Both keys carry the same payload.
     */
    private static ObjectNode envelope(int code, String error, JsonNode payload) {
        ObjectNode e = JSON.createObjectNode();
        e.put("code", code);
        if (error == null) e.putNull("errorString"); else e.put("errorString", error);
        e.set("results", payload == null ? NullNode.instance : payload);
        e.set("result", payload == null ? NullNode.instance : payload);
        return e;
    }

    private static Reply ok(JsonNode payload) { return new Reply(200, envelope(1, null, payload)); }

    private static Reply ok(boolean b) { return ok(JSON.getNodeFactory().booleanNode(b)); }

    private static Reply fail(String message) { return new Reply(200, envelope(0, message, null)); }

    private static Reply notFound(Req r) { return new Reply(404, envelope(0, "No endpoint " + r.method + " " + r.path, null)); }

    private Reply route(Req r) {
        String p = r.path;
        if (p.startsWith("/rest/v4/mmo/users/connections")) return connections(r);
        if (p.startsWith("/rest/v4/mmo/users/coach-comments")) return notes(r);
        if (p.startsWith("/rest/v4/mmo/product/android/")) return androidSubscription(r);
        switch (r.method + " " + p) {
            // meet schedule and results
            case "GET /rest/v4/mmo/meet/": return meetById(id(r, "id"));
            case "GET /rest/v4/mmo/session/": return sessionById(id(r, "id"));
            case "GET /rest/v4/mmo/event/": return eventById(id(r, "id"));
            case "GET /rest/v4/mmo/swimmer/": return swimmerById(id(r, "id"));
            case "GET /rest/v4/mmo/team/": return teamById(id(r, "id"));
            case "GET /rest/v4/mmo/meet/getScores": return scores(id(r, "meetId"));
            case "GET /rest/v4/mmo/team/meetTeams": return meetRows("teams", id(r, "meetId"));
            case "GET /rest/v4/mmo/swimmer/meetSwimmers": return meetRows("swimmers", id(r, "meetId"));
            case "GET /rest/v4/mmo/round/getProgress": return roundProgress(r.q("ids"));
            case "GET /rest/v4/mmo/event/getStandards": return standards(id(r, "eventId"));
            // favourites
            case "GET /rest/v4/mmo/team/favTeamResults": return favoriteEntries(r.q("meetId"), teamSwimmers(r.q("deviceGuid")));
            case "GET /rest/v4/mmo/swimmer/getFavoriteSwimmersHeatEntries": return favoriteEntries(r.q("meetId"), favSwimmerFilter(r.q("deviceGuid")));
            case "GET /rest/v4/mmo/team/favoriteTeams": return ok(arr(rows("uniqueTeams", n -> favs(favTeams, r.q("deviceGuid")).contains(id(n)))));
            case "GET /rest/v4/mmo/swimmer/getFavoredSwimmersForDevice": return ok(uniqueSwimmers(n -> favs(favSwimmers, r.q("deviceGuid")).contains(id(n))));
            case "POST /rest/v4/mmo/swimmer/favorite": return favorSwimmers(r.body, true);
            case "POST /rest/v4/mmo/swimmer/removeFavorite": return favorSwimmers(r.body, false);
            case "POST /rest/v4/mmo/swimmer/synchronizeFavoritesForDevice": return synchronizeFavorites(r.body);
            case "POST /rest/v4/mmo/team/favorite": return favorTeam(r.body, true);
            case "POST /rest/v4/mmo/team/removeFavorite": return favorTeam(r.body, false);
            // meet lists and searches
            case "GET /rest/v4/mmo/meet/getMeetsByDeviceIds": return meetsForDevice(r.q("deviceGuid"));
            case "GET /rest/v4/mmo/meet/searchSwimmerMeetsByDate": return swimmerMeets(r, false);
            case "GET /rest/v4/mmo/meet/searchSwimmerMeetsByLocation": return swimmerMeets(r, true);
            case "GET /rest/v4/mmo/meet/getMeetsForUniqueTeam": return teamMeets(r);
            case "GET /rest/v4/mmo/meet/nearby": return nearby(r.q("lat"), r.q("lng"));
            case "GET /rest/v4/mmo/home/nearby": return suggestedMeet(r.q("lat"), r.q("lng"), r.q("datetime"));
            case "POST /rest/v4/mmo/meet/search": return searchMeets(r.params());
            case "POST /rest/v4/mmo/swimmer/advancedSearch", "GET /rest/v4/mmo/swimmer/advancedSearch": return searchSwimmers(r.params());
            case "GET /rest/v4/mmo/searchCityByKeywords": return searchCity(r.q("q"));
            case "GET /meet": return legacyMeet(r);
            // notifications
            case "GET /rest/v4/mmo/notification/messages": return messages(r);
            case "GET /rest/v4/mmo/notification/getUnreadCount": return ok(JSON.getNodeFactory().numberNode((long) unread(device(r.q("deviceGuid")))));
            case "POST /rest/v4/mmo/notification/updateReadStatus": return markRead(r.body, false);
            case "POST /rest/v4/mmo/notification/markAllAsRead": return markRead(r.body, true);
            case "POST /rest/v4/mmo/notification/registerAndroid": return registerAndroid(r.body);
            // products and purchases
            case "GET /rest/v4/mmo/product/promoteProduct": return promotion(r.q("deviceGuid"));
            case "POST /rest/v4/mmo/product/decreasePopRemainCount": return decreasePromotion(r.body);
            case "GET /rest/v4/mmo/product/subscriptionProducts": return subscriptionProducts(r.q("platform"));
            case "GET /iap": return iap(r);
            case "GET /rest/v4/mmo/purchase/purchasedProductDetails": return purchasedProducts(r.q("appId"));
            case "POST /rest/v4/mmo/purchase/purchasedProduct": return purchaseProduct(r.body);
            // the store's catalogue of what this server sells (read by the billing client stand-in, never by the app)
            case "GET /store/productDetails": return storeProducts(r.q("ids"));
            // configuration, other apps, logs
            case "POST /rest/common/checkVersionUpgrade": return checkUpgrade(r.body);
            case "GET /misc": return "getActiveAndroidAppData".equals(r.q("action")) ? otherApps() : notFound(r);
            case "POST /rest/common/uploadLogTrackRecords": return uploadLogs(r.body);
            case "GET /rest/common/getLogConfig": return logConfig(r.q("deviceId"));
            // passport
            case "POST /rest/auth/v5/tokens": return tokens(r.body);
            case "DELETE /rest/auth/v5/tokens": return deleteToken(r.body);
            case "GET /rest/v4/mmo/users": return userProfile(r);
            case "POST /rest/v4/mmo/users/profiles", "PUT /rest/v4/mmo/users/profiles": return saveProfile(r);
            default: return notFound(r);
        }
    }

    // ---------------------------------------------------------------- data helpers

    private List<ObjectNode> t(String table) { return data.getOrDefault(table, List.of()); }

    private List<ObjectNode> rows(String table, Predicate<ObjectNode> p) {
        return t(table).stream().filter(p).collect(Collectors.toList());
    }

    private List<ObjectNode> where(String table, String field, Collection<Long> values) {
        return rows(table, n -> n.hasNonNull(field) && values.contains(n.get(field).asLong()));
    }

    private ObjectNode find(String table, Long id) {
        if (id == null) return null;
        return t(table).stream().filter(n -> n.path("id").asLong() == id).findFirst().orElse(null);
    }

    private static long id(JsonNode n) { return n.path("id").asLong(); }

    private static Set<Long> ids(List<ObjectNode> rows, String field) {
        return rows.stream().filter(n -> n.hasNonNull(field)).map(n -> n.get(field).asLong()).collect(Collectors.toCollection(LinkedHashSet::new));
    }

    private static Long id(Req r, String key) {
        String v = r.q(key);
        if (v == null) return null;
        try { return Long.parseLong(v.trim()); } catch (NumberFormatException e) { throw new BadRequest(key + "=" + v); }
    }

    private static Long parseLong(String v) {
        try { return v == null ? null : Long.parseLong(v.trim()); } catch (NumberFormatException e) { return null; }
    }

    private static ObjectNode out(ObjectNode n) {
        ObjectNode o = n.deepCopy();
        o.remove(SERVER_ONLY);
        return o;
    }

    private static ArrayNode arr(Collection<ObjectNode> rows) {
        ArrayNode a = JSON.createArrayNode();
        rows.forEach(n -> a.add(out(n)));
        return a;
    }

    private static ObjectNode obj(Object... kv) {
        ObjectNode o = JSON.createObjectNode();
        for (int i = 0; i < kv.length; i += 2) o.set((String) kv[i], JSON.valueToTree(kv[i + 1]));
        return o;
    }

    private static String text(JsonNode params, String... keys) {
        for (String k : keys) {
            JsonNode v = params.get(k);
            if (v != null && !v.isNull() && !v.asText().isBlank()) return v.asText().trim();
        }
        return null;
    }

    private static long number(JsonNode params, String key) {
        String v = text(params, key);
        if (v == null) return 0;
        try { return (long) Double.parseDouble(v); } catch (NumberFormatException e) { throw new BadRequest(key + "=" + v); }
    }

    private static <T> List<T> page(List<T> list, JsonNode params) {
        int size = (int) number(params, "pageSize"), current = (int) Math.max(1, number(params, "currentPage"));
        if (size <= 0) return list;
        int from = Math.min(list.size(), (current - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    private static boolean same(String a, String b) { return a == null || a.equalsIgnoreCase(b); }

    /** meetDateMode: -1 none, 0 in progress, 1 future, 2 past (MeetApi.MEET_DATE_MODE_*). */
    private boolean inDateMode(ObjectNode meet, long mode) {
        long start = meet.get("startDateUtc").asLong(), end = meet.get("endDateUtc").asLong();
        if (mode == 0) return start <= now && now <= end;
        if (mode == 1) return start > now;
        if (mode == 2) return end < now;
        return true;
    }

    private static final Comparator<ObjectNode> NEWEST_FIRST = Comparator.comparingLong((ObjectNode n) -> n.get("startDateUtc").asLong()).reversed();

    // ---------------------------------------------------------------- meet schedule and results

    private Reply meetById(Long id) {
        ObjectNode meet = find("meets", id);
        if (meet == null) return fail("Meet " + id + " not found");
        List<ObjectNode> events = where("events", "meetId", Set.of(id));
        List<ObjectNode> rounds = where("rounds", "eventId", ids(events, "id"));
        return ok(obj("meet", out(meet), "sessions", arr(where("sessions", "meetId", Set.of(id))), "events", arr(events),
                "rounds", arr(rounds), "categories", arr(where("categories", "eventId", ids(events, "id"))),
                "heats", arr(where("heats", "roundId", ids(rounds, "id"))), "teams", arr(where("teams", "meetId", Set.of(id)))));
    }

    private Reply sessionById(Long id) {
        ObjectNode session = find("sessions", id);
        if (session == null) return fail("Session " + id + " not found");
        List<ObjectNode> rounds = where("rounds", "sessionId", Set.of(id));
        Set<Long> eventIds = ids(rounds, "eventId");
        return ok(obj("session", out(session), "events", arr(where("events", "id", eventIds)), "rounds", arr(rounds),
                "categories", arr(where("categories", "eventId", eventIds)), "heats", arr(where("heats", "roundId", ids(rounds, "id")))));
    }

    private Reply eventById(Long id) {
        ObjectNode event = find("events", id);
        if (event == null) return fail("Event " + id + " not found");
        List<ObjectNode> rounds = where("rounds", "eventId", Set.of(id));
        return ok(obj("event", out(event), "rounds", arr(rounds), "categories", arr(where("categories", "eventId", Set.of(id))),
                "heats", arr(where("heats", "roundId", ids(rounds, "id")))));
    }

    private Reply swimmerById(Long id) {
        ObjectNode swimmer = find("swimmers", id);
        if (swimmer == null) return fail("Swimmer " + id + " not found");
        List<ObjectNode> links = where("swimmerHeatEntries", "swimmerId", Set.of(id));
        List<ObjectNode> entries = where("heatEntries", "id", ids(links, "heatEntryId"));
        List<ObjectNode> heats = where("heats", "id", ids(entries, "heatId"));
        List<ObjectNode> rounds = where("rounds", "id", ids(heats, "roundId"));
        List<ObjectNode> score = where("swimmerScores", "swimmerId", Set.of(id));
        ObjectNode team = find("teams", swimmer.path("teamId").asLong());
        return ok(obj("swimmer", out(swimmer), "team", team == null ? null : out(team),
                "swimmerScore", score.isEmpty() ? null : out(score.get(0)), "swimmerHeatEntries", arr(links),
                "heatEntries", arr(entries), "splitTimes", arr(where("splitTimes", "swimmerId", Set.of(id))),
                "heats", arr(heats), "rounds", arr(rounds), "events", arr(where("events", "id", ids(rounds, "eventId"))),
                "sessions", arr(where("sessions", "id", ids(rounds, "sessionId")))));
    }

    private Reply teamById(Long id) {
        ObjectNode team = find("teams", id);
        if (team == null) return fail("Team " + id + " not found");
        List<ObjectNode> swimmers = where("swimmers", "teamId", Set.of(id));
        List<ObjectNode> links = where("swimmerHeatEntries", "swimmerId", ids(swimmers, "id"));
        return ok(obj("team", out(team), "teamScores", arr(where("teamScores", "teamId", Set.of(id))), "swimmers", arr(swimmers),
                "swimmerHeatEntries", arr(links), "heatEntries", arr(where("heatEntries", "id", ids(links, "heatEntryId")))));
    }

    private Reply scores(Long meetId) {
        if (find("meets", meetId) == null) return fail("Meet " + meetId + " not found");
        List<ObjectNode> scores = where("teamScores", "teamId", ids(where("teams", "meetId", Set.of(meetId)), "id"));
        scores.sort(Comparator.comparingInt(n -> n.path("rank").asInt(Integer.MAX_VALUE)));
        return ok(arr(scores));
    }

    private Reply meetRows(String table, Long meetId) {
        if (find("meets", meetId) == null) return fail("Meet " + meetId + " not found");
        return ok(arr(where(table, "meetId", Set.of(meetId))));
    }

    private Reply roundProgress(String idList) {
        Set<Long> roundIds = new LinkedHashSet<>();
        if (idList != null) for (String s : idList.split(",")) { Long v = parseLong(s); if (v != null) roundIds.add(v); }
        List<ObjectNode> rounds = where("rounds", "id", roundIds);
        if (rounds.isEmpty()) return fail("Round " + idList + " not found");
        List<ObjectNode> entries = where("heatEntries", "heatId", ids(where("heats", "roundId", roundIds), "id"));
        List<ObjectNode> links = where("swimmerHeatEntries", "heatEntryId", ids(entries, "id"));
        return ok(obj("swimmerHeatEntries", arr(links), "swimmers", arr(where("swimmers", "id", ids(links, "swimmerId"))),
                "heatEntries", arr(entries), "splitTimes", arr(where("splitTimes", "heatEntryId", ids(entries, "id")))));
    }

    private Reply standards(Long eventId) {
        if (find("events", eventId) == null) return fail("Event " + eventId + " not found");
        List<ObjectNode> list = where("standards", "categoryId", ids(where("categories", "eventId", Set.of(eventId)), "id"));
        list.sort(Comparator.comparingInt(n -> n.path("sequence").asInt()));
        return ok(arr(list));
    }

    // ---------------------------------------------------------------- favourites

    private static String device(String deviceGuid) {
        if (deviceGuid == null || deviceGuid.isBlank()) throw new BadRequest("deviceGuid is missing");
        return deviceGuid.trim();
    }

    private static Set<Long> favs(Map<String, Set<Long>> map, String deviceGuid) {
        return map.computeIfAbsent(device(deviceGuid), k -> new LinkedHashSet<>());
    }

    private Predicate<ObjectNode> favSwimmerFilter(String deviceGuid) {
        Set<Long> f = favs(favSwimmers, deviceGuid);
        return s -> f.contains(s.path("uniqueSwimmerRecordId").asLong());
    }

    private Predicate<ObjectNode> teamSwimmers(String deviceGuid) {
        Set<Long> teamIds = ids(where("teams", "uniqueTeamId", favs(favTeams, deviceGuid)), "id");
        return s -> teamIds.contains(s.path("teamId").asLong());
    }

    /** Heat entries of the favourite swimmers (or of the favourite teams' swimmers) in one meet, or in all meets without meetId. */
    private Reply favoriteEntries(String meetIdText, Predicate<ObjectNode> swimmerFilter) {
        Long meetId = parseLong(meetIdText);
        if (meetId != null && find("meets", meetId) == null) return fail("Meet " + meetId + " not found");
        List<ObjectNode> swimmers = rows("swimmers", s -> (meetId == null || s.path("meetId").asLong() == meetId) && swimmerFilter.test(s));
        List<ObjectNode> links = where("swimmerHeatEntries", "swimmerId", ids(swimmers, "id"));
        return ok(obj("heatEntries", arr(where("heatEntries", "id", ids(links, "heatEntryId"))), "swimmers", arr(swimmers),
                "swimmerHeatEntries", arr(links)));
    }

    private Set<Long> csvIds(JsonNode body, String field) {
        Set<Long> result = new LinkedHashSet<>();
        String csv = text(body, field);
        if (csv != null) for (String s : csv.split(",")) {
            Long v = parseLong(s);
            if (v == null) throw new BadRequest(field + "=" + csv);
            result.add(v);
        }
        return result;
    }

    private Reply favorSwimmers(JsonNode body, boolean add) {
        Set<Long> f = favs(favSwimmers, text(body, "deviceGuid"));
        ArrayNode out = JSON.createArrayNode();
        for (long id : csvIds(body, "swimmerIds")) {
            boolean success;
            if (add) { success = find("uniqueSwimmers", id) != null; if (success) f.add(id); } else success = f.remove(id);
            out.add(obj("swimmerId", id, "success", success));
        }
        return ok(out);
    }

    private Reply synchronizeFavorites(JsonNode body) {
        Set<Long> f = favs(favSwimmers, text(body, "deviceGuid"));
        f.clear();
        for (long id : csvIds(body, "swimmerIds")) if (find("uniqueSwimmers", id) != null) f.add(id);
        return ok(true);
    }

    private Reply favorTeam(JsonNode body, boolean add) {
        Set<Long> f = favs(favTeams, text(body, "deviceGuid"));
        long teamId = number(body, "uniqueTeamId");
        if (find("uniqueTeams", teamId) == null) return fail("Team " + teamId + " not found");
        boolean changed = add ? f.add(teamId) : f.remove(teamId);
        return changed ? ok(NullNode.instance) : fail(add ? "Team is already a favourite" : "Team is not a favourite");
    }

    // ---------------------------------------------------------------- meet lists and searches

    /** Meets as the lists show them; meetSwimmerId/teamId are set when the list is for one swimmer or team. */
    private ArrayNode meetList(List<ObjectNode> meets, Map<Long, ObjectNode> extra) {
        ArrayNode a = JSON.createArrayNode();
        for (ObjectNode m : meets) {
            ObjectNode o = out(m);
            o.remove("meetProducts");
            if (extra != null && extra.containsKey(id(m))) o.setAll(extra.get(id(m)));
            a.add(o);
        }
        return a;
    }

    private Reply meetsForDevice(String deviceGuid) {
        Set<Long> meetIds = ids(rows("swimmers", favSwimmerFilter(deviceGuid)), "meetId");
        meetIds.addAll(ids(where("teams", "uniqueTeamId", favs(favTeams, deviceGuid)), "meetId"));
        List<ObjectNode> meets = where("meets", "id", meetIds);
        meets.sort(NEWEST_FIRST);
        return ok(meetList(meets, null));
    }

    private Reply swimmerMeets(Req r, boolean byLocation) {
        Long uniqueId = id(r, "swimmerId");
        if (find("uniqueSwimmers", uniqueId) == null) return fail("Swimmer " + uniqueId + " not found");
        Map<Long, ObjectNode> extra = new HashMap<>();
        for (ObjectNode s : where("swimmers", "uniqueSwimmerRecordId", Set.of(uniqueId)))
            extra.put(s.get("meetId").asLong(), obj("meetSwimmerId", id(s), "teamId", s.path("teamId").asLong()));
        ObjectNode params = r.params();
        long mode = params.hasNonNull("meetDateMode") ? number(params, "meetDateMode") : -1;
        List<ObjectNode> meets = rows("meets", m -> extra.containsKey(id(m)) && (!byLocation
                || same(r.q("stateProvince"), m.path("stateProvince").asText()) && same(r.q("country"), m.path("country").asText()) && inDateMode(m, mode)));
        meets.sort(NEWEST_FIRST);
        return ok(meetList(page(meets, params), extra));
    }

    private Reply teamMeets(Req r) {
        Long uniqueTeamId = id(r, "uniqueTeamId");
        if (find("uniqueTeams", uniqueTeamId) == null) return fail("Team " + uniqueTeamId + " not found");
        Map<Long, ObjectNode> extra = new HashMap<>();
        for (ObjectNode t : where("teams", "uniqueTeamId", Set.of(uniqueTeamId))) extra.put(t.get("meetId").asLong(), obj("teamId", id(t)));
        List<ObjectNode> meets = where("meets", "id", extra.keySet());
        meets.sort(NEWEST_FIRST);
        ArrayNode list = meetList(page(meets, r.params()), extra);
        // TeamMeetsResults reads results.meets, and its own "result" setter takes the bare array.
        ObjectNode e = envelope(1, null, obj("meets", list));
        e.set("result", list);
        return new Reply(200, e);
    }

    private static double miles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double coordinate(String v, String name, double limit) {
        try {
            double d = Double.parseDouble(v);
            if (Math.abs(d) <= limit) return d;
        } catch (RuntimeException ignored) { }
        throw new BadRequest(name + "=" + v);
    }

    private Reply nearby(String latText, String lngText) {
        double lat = coordinate(latText, "lat", 90), lng = coordinate(lngText, "lng", 180);
        List<ObjectNode> meets = rows("meets", m -> miles(lat, lng, m.path("latitude").asDouble(), m.path("longitude").asDouble()) <= NEARBY_MILES);
        meets.sort(Comparator.comparingDouble(m -> miles(lat, lng, m.path("latitude").asDouble(), m.path("longitude").asDouble())));
        return ok(meetList(meets, null));
    }

    /** Nearest meet that has not ended yet at the given time (epoch seconds, or now), as a MeetEntity with distance in miles. */
    private Reply suggestedMeet(String latText, String lngText, String datetime) {
        double lat = coordinate(latText, "lat", 90), lng = coordinate(lngText, "lng", 180);
        Long at = parseLong(datetime);
        long when = at == null ? now : at > 100_000_000_000L ? at / 1000 : at;
        ObjectNode best = null;
        double bestMiles = Double.MAX_VALUE;
        for (ObjectNode m : t("meets")) {
            double d = miles(lat, lng, m.path("latitude").asDouble(), m.path("longitude").asDouble());
            if (m.get("endDateUtc").asLong() >= when && d <= NEARBY_MILES && d < bestMiles) { best = m; bestMiles = d; }
        }
        if (best == null) return fail("No upcoming meet within " + (int) NEARBY_MILES + " miles");
        ObjectNode o = out(best);
        o.remove("meetProducts");
        o.put("distance", bestMiles);
        o.put("startDate", best.get("startDateUtc").asLong());
        o.put("endDate", best.get("endDateUtc").asLong());
        return ok(o);
    }

    /** The app sends the meet levels as "-"-joined codes (A age group, O senior/open, ...): the first letter of a level. */
    private static boolean levelIn(String codes, String level) {
        return codes == null || codes.isEmpty() || level.isEmpty()
                || Arrays.asList(codes.split("-")).contains(level.substring(0, 1).toUpperCase(Locale.ROOT));
    }

    private Reply searchMeets(ObjectNode params) {
        String keyword = text(params, "keyword", "keywords", "searchString");
        String city = text(params, "city"), state = text(params, "stateProvince"), country = text(params, "country"), level = text(params, "level");
        long after = number(params, "afterDate"), before = number(params, "beforeDate");
        long mode = params.hasNonNull("meetDateMode") ? number(params, "meetDateMode") : -1;
        List<ObjectNode> meets = rows("meets", m -> {
            String hay = (m.path("name").asText() + " " + m.path("facilityName").asText() + " " + m.path("city").asText()).toLowerCase(Locale.ROOT);
            return (keyword == null || Arrays.stream(keyword.toLowerCase(Locale.ROOT).split("\\s+")).allMatch(hay::contains))
                    && same(city, m.path("city").asText()) && same(state, m.path("stateProvince").asText())
                    && same(country, m.path("country").asText()) && levelIn(level, m.path("level").asText())
                    && (after == 0 || m.get("endDateUtc").asLong() >= after) && (before == 0 || m.get("startDateUtc").asLong() <= before)
                    && inDateMode(m, mode);
        });
        meets.sort(NEWEST_FIRST);
        return ok(meetList(page(meets, params), null));
    }

    /** Unique swimmers with the start of their latest meet (UniqueSwimmerResp.lastMeetStartDate, ISO date-time). */
    private ArrayNode uniqueSwimmers(Predicate<ObjectNode> filter) {
        ArrayNode a = JSON.createArrayNode();
        for (ObjectNode u : rows("uniqueSwimmers", filter)) {
            ObjectNode o = out(u);
            where("meets", "id", ids(where("swimmers", "uniqueSwimmerRecordId", Set.of(id(u))), "meetId")).stream()
                    .map(m -> m.get("startDateUtc").asLong()).max(Long::compare)
                    .ifPresent(s -> o.put("lastMeetStartDate", Instant.ofEpochSecond(s).atOffset(ZoneOffset.UTC).toString()));
            a.add(o);
        }
        return a;
    }

    private Reply searchSwimmers(ObjectNode params) {
        String words = text(params, "searchString", "keywords", "keyword", "q");
        String name1 = text(params, "name1"), name2 = text(params, "name2");
        String city = text(params, "city"), state = text(params, "stateProvince"), country = text(params, "country");
        String gender = text(params, "gender");
        Long ageMin = params.hasNonNull("ageMin") ? number(params, "ageMin") : null, ageMax = params.hasNonNull("ageMax") ? number(params, "ageMax") : null;
        long mode = params.hasNonNull("meetDateMode") ? number(params, "meetDateMode") : -1;
        boolean meetFilter = city != null || state != null || country != null || mode != -1;
        ArrayNode all = uniqueSwimmers(u -> {
            String first = u.path("firstName").asText().toLowerCase(Locale.ROOT), last = u.path("lastName").asText().toLowerCase(Locale.ROOT);
            if (words != null && !Arrays.stream(words.toLowerCase(Locale.ROOT).split("[\\s,]+"))
                    .allMatch(w -> first.startsWith(w) || last.startsWith(w))) return false;
            if (name1 != null && !first.startsWith(name1.toLowerCase(Locale.ROOT))) return false;
            if (name2 != null && !last.startsWith(name2.toLowerCase(Locale.ROOT))) return false;
            if (gender != null && !u.path("openGender").asText().regionMatches(true, 0, gender, 0, 1)) return false;
            Long age = parseLong(u.path("ageBirthOrSchoolYear").asText());
            if ((ageMin != null && ageMin > 0 || ageMax != null && ageMax > 0) && age == null) return false;
            if (ageMin != null && ageMin > 0 && age < ageMin || ageMax != null && ageMax > 0 && age > ageMax) return false;
            if (!meetFilter) return true;
            return where("meets", "id", ids(where("swimmers", "uniqueSwimmerRecordId", Set.of(id(u))), "meetId")).stream()
                    .anyMatch(m -> same(city, m.path("city").asText()) && same(state, m.path("stateProvince").asText())
                            && same(country, m.path("country").asText()) && inDateMode(m, mode));
        });
        List<ObjectNode> list = new ArrayList<>();
        all.forEach(n -> list.add((ObjectNode) n));
        ArrayNode a = JSON.createArrayNode();
        a.addAll(page(list, params));
        return ok(a);
    }

    private Reply searchCity(String q) {
        if (q == null) throw new BadRequest("q is missing");
        String key = q.toLowerCase(Locale.ROOT);
        return t("cities").stream()
                .filter(c -> c.path("city").asText().toLowerCase(Locale.ROOT).startsWith(key)
                        || c.path("formattedAddress").asText().toLowerCase(Locale.ROOT).contains(key))
                .findFirst()
                // One object serves both readers: SearchCityResp (city, stateCode, ...) and GeoLocation (name, latitude, ...).
                .map(c -> { ObjectNode o = c.deepCopy(); o.put("name", c.path("city").asText()); return ok(o); })
                .orElseGet(() -> fail("No city matches " + q));
    }

    /** The older "/meet?apiVersion=300&action=..." endpoints that MeetApi still declares. */
    private Reply legacyMeet(Req r) {
        String action = String.valueOf(r.q("action"));
        switch (action) {
            case "getProductsForMeet": {
                ObjectNode meet = find("meets", id(r, "meetId"));
                if (meet == null) return fail("Meet " + r.q("meetId") + " not found");
                ObjectNode e = envelope(1, null, null);
                e.set("getProductsForMeet", obj("meetProducts", meet.path("meetProducts")));
                return new Reply(200, e);
            }
            case "getMeetsBySwimmerIds": {
                Set<Long> ids = csvIds(r.params(), "swimmerIds");
                List<ObjectNode> meets = where("meets", "id", ids(where("swimmers", "uniqueSwimmerRecordId", ids), "meetId"));
                meets.sort(NEWEST_FIRST);
                return ok(meetList(meets, null));
            }
            case "searchSwimmers": return searchSwimmers(r.params());
            default: return notFound(r);
        }
    }

    // ---------------------------------------------------------------- notifications

    private int unread(String device) {
        Set<Long> read = readMessages.getOrDefault(device, Set.of());
        return (int) t("messages").stream().filter(m -> !read.contains(id(m))).count();
    }

    private Reply messages(Req r) {
        String device = device(r.q("deviceGuid"));
        Set<Long> read = readMessages.getOrDefault(device, Set.of());
        List<ObjectNode> list = new ArrayList<>(t("messages"));
        list.sort(Comparator.comparingLong((ObjectNode m) -> m.path("sendTime").asLong()).reversed());
        ObjectNode params = JSON.createObjectNode().put("pageSize", r.q("pageSize")).put("currentPage", r.q("page"));
        ArrayNode msgs = JSON.createArrayNode();
        // The app's Message reads the text, the text once expired and the creation time (ms) under these names.
        for (ObjectNode m : page(list, params)) msgs.add(out(m).put("isRead", read.contains(id(m)))
                .put("text", m.path("content").asText()).put("expiredText", m.path("title").asText()).put("createdDate", m.path("sendTime").asLong()));
        return ok(obj("msgList", msgs, "page", Math.max(1, number(params, "currentPage")), "unreadCount", unread(device)));
    }

    private Reply markRead(JsonNode body, boolean all) {
        String device = device(text(body, "deviceGuid"));
        Set<Long> read = readMessages.computeIfAbsent(device, k -> new HashSet<>());
        int before = read.size();
        if (all) t("messages").forEach(m -> read.add(id(m)));
        else for (JsonNode id : body.path("msgIdList")) {
            if (find("messages", id.asLong()) == null) return fail("Message " + id.asLong() + " not found");
            read.add(id.asLong());
        }
        if (all) return ok(read.size() != before);
        return ok(obj("unreadCount", unread(device), "updated", read.size() != before));
    }

    private Reply registerAndroid(JsonNode body) {
        String token = text(body, "registrationId");
        if (token == null) return fail("registrationId is missing");
        registrations.put(token, body);
        return ok(true);
    }

    // ---------------------------------------------------------------- products, subscriptions, purchases

    private ObjectNode subscriptionProduct(String productId) {
        return t("subscriptionProducts").stream().filter(p -> p.path("productId").asText().equals(productId)
                && "GOOGLE".equals(p.path("market").asText()) && p.path("isActive").asBoolean()).findFirst().orElse(null);
    }

    private Reply subscriptionProducts(String platform) {
        String market = platform == null ? "GOOGLE" : platform;
        ArrayNode list = arr(rows("subscriptionProducts", p -> market.equalsIgnoreCase(p.path("market").asText()) && p.path("isActive").asBoolean()));
        ObjectNode e = envelope(1, null, list);
        e.set("subscriptionProductResults", obj("subscriptionProducts", list));
        return new Reply(200, e);
    }

    private String subscriptionState(ObjectNode s) {
        return s.get("expiryTimeMillis").asLong() > now * 1000 ? "SUBSCRIPTION_STATE_ACTIVE" : "SUBSCRIPTION_STATE_EXPIRED";
    }

    /** PUT /rest/v4/mmo/product/android/{deviceGuid}/subscription/{productId} and GET .../android/subscription?deviceId= */
    private Reply androidSubscription(Req r) {
        String[] s = r.path.split("/");  // "", rest, v4, mmo, product, android, {deviceGuid}, subscription, {productId}
        if (r.method.equals("GET") && s.length == 7 && s[6].equals("subscription")) {
            ObjectNode sub = subscriptions.get(device(r.q("deviceId")));
            if (sub == null) return ok(obj("internalFound", false, "subscriptionState", "SUBSCRIPTION_STATE_UNSPECIFIED"));
            return ok(obj("autoRenewing", sub.get("autoRenewing").asBoolean(), "expiryTimeMillis", sub.get("expiryTimeMillis").asText(),
                    "paymentState", 1, "orderId", sub.get("orderId").asText(), "productId", sub.get("productId").asText(),
                    "subscriptionState", subscriptionState(sub), "internalFound", true));
        }
        if (!r.method.equals("PUT") || s.length != 9 || !s[7].equals("subscription")) return notFound(r);
        String device = device(dec(s[6])), productId = dec(s[8]);
        ObjectNode product = subscriptionProduct(productId);
        if (product == null) return fail("Unknown subscription product " + productId);
        String token = text(r.body, "purchaseToken", "token"), orderId = text(r.body, "orderId");
        if (token == null && orderId == null) return fail("The receipt has no purchase token or order id");
        long bought = r.body.hasNonNull("purchaseTime") ? r.body.get("purchaseTime").asLong() : now * 1000;
        long expiry = Instant.ofEpochMilli(bought).atOffset(ZoneOffset.UTC).plusMonths(product.get("durationInMonths").asInt()).toInstant().toEpochMilli();
        ObjectNode sub = obj("productId", productId, "orderId", orderId != null ? orderId : token, "expiryTimeMillis", expiry,
                "autoRenewing", !r.body.has("autoRenewing") || r.body.get("autoRenewing").asBoolean());
        subscriptions.put(device, sub);
        return ok(obj("autoRenewing", sub.get("autoRenewing").asBoolean(), "expiryTimeMillis", expiry, "paymentState", 1,
                "orderId", sub.get("orderId").asText(), "subscriptionId", productId, "subscriptionState", subscriptionState(sub), "internalFound", true));
    }

    private static String hex(String algorithm, String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The app sends a hashed device id here; it matches a recorded device by its plain, SHA-1 or SHA-256 form. */
    private ObjectNode subscriptionForHashedDevice(String shaDeviceId) {
        for (Map.Entry<String, ObjectNode> e : subscriptions.entrySet()) {
            String d = e.getKey();
            if (d.equalsIgnoreCase(shaDeviceId) || hex("SHA-1", d).equalsIgnoreCase(shaDeviceId) || hex("SHA-256", d).equalsIgnoreCase(shaDeviceId)) return e.getValue();
        }
        return null;
    }

    private boolean subscribed(String device) {
        ObjectNode sub = subscriptions.get(device);
        return sub != null && subscriptionState(sub).equals("SUBSCRIPTION_STATE_ACTIVE");
    }

    private Reply promotion(String deviceGuid) {
        if (subscribed(device(deviceGuid))) return ok(NullNode.instance);
        for (ObjectNode p : t("promotions")) {
            int remain = promoRemain.get(id(p));
            if (remain > 0 && subscriptionProduct(p.path("productId").asText()) != null) return ok(out(p).put("popRemainCount", remain));
        }
        return ok(NullNode.instance);
    }

    private Reply decreasePromotion(JsonNode body) {
        long id = number(body, "id");
        Integer remain = promoRemain.get(id);
        if (remain == null) return fail("Promotion " + id + " not found");
        promoRemain.put(id, Math.max(0, remain - 1));
        return ok(remain > 0);
    }

    private ObjectNode meetProduct(ObjectNode meet, String sku) {
        for (JsonNode p : meet.path("meetProducts")) if (sku != null && sku.equals(p.path("googleProduct").path("google").asText())) return (ObjectNode) p;
        return null;
    }

    private Reply iap(Req r) {
        switch (String.valueOf(r.q("action"))) {
            case "getSubscriptionProducts": return subscriptionProducts(r.q("market"));
            case "getPurchasedProducts": return purchasedProducts(r.q("appId"));
            case "getDevicePurchasedState": {
                String sha = r.q("shaDeviceId");
                if (sha == null) throw new BadRequest("shaDeviceId is missing");
                ObjectNode sub = subscriptionForHashedDevice(sha);
                int state = sub == null ? -1 : subscriptionState(sub).equals("SUBSCRIPTION_STATE_ACTIVE") ? 1 : 0;
                return ok(obj("state", state));
            }
            case "getProductInfo": {
                String sku = r.q("productId");
                for (ObjectNode meet : t("meets")) {
                    ObjectNode p = meetProduct(meet, sku);
                    if (p == null) continue;
                    ObjectNode e = envelope(1, null, null);
                    e.set("getProductInfo", obj("productInfo", obj("productId", sku,
                            "localizedTitle", meet.path("name").asText() + " - " + p.path("productType").asText().replace('_', ' ').toLowerCase(Locale.ROOT),
                            "localizedDescription", "Valid for " + p.path("monthsValid").asInt() + " months",
                            "localizedPrice", String.format(Locale.US, "$%.2f", p.path("amount").asDouble()))));
                    return new Reply(200, e);
                }
                return fail("Unknown product " + sku);
            }
            default: return notFound(r);
        }
    }

    /**
     * The store listing of the products this server sells: meet products under their Google id plus the ".v3"
     * suffix the app adds (and strips again when it reports a purchase), subscriptions under their own id.
     */
    private Reply storeProducts(String ids) {
        if (ids == null) throw new BadRequest("ids is missing");
        ArrayNode list = JSON.createArrayNode();
        for (String sku : ids.split(",")) {
            ObjectNode sub = subscriptionProduct(sku);
            if (sub != null && sub.has("storePrice")) {
                ObjectNode o = obj("productId", sku, "type", "subs", "title", "Meet Mobile " + (sub.get("durationInMonths").asInt() == 1 ? "monthly" : "yearly"),
                        "description", "All results, for " + sub.get("durationInMonths").asInt() + " months", "price", sub.get("storePrice").asDouble(),
                        "billingPeriod", "P" + sub.get("durationInMonths").asInt() + "M");
                if (sub.has("storeIntroPrice")) o.put("introPrice", sub.get("storeIntroPrice").asDouble());
                list.add(o);
                continue;
            }
            String google = sku.endsWith(".v3") ? sku.substring(0, sku.length() - 3) : null;
            for (ObjectNode meet : t("meets")) {
                ObjectNode p = meetProduct(meet, google);
                if (p != null) list.add(obj("productId", sku, "type", "inapp",
                        "title", meet.path("name").asText() + " - " + p.path("productType").asText().replace('_', ' ').toLowerCase(Locale.ROOT),
                        "description", "Valid for " + p.path("monthsValid").asInt() + " months", "price", p.path("amount").asDouble()));
            }
        }
        return ok(list);
    }

    private Reply purchasedProducts(String appId) {
        if (appId == null) throw new BadRequest("appId is missing");
        ArrayNode list = arr(purchases.getOrDefault(appId, List.of()));
        ObjectNode e = envelope(1, null, list);
        e.set("purchasedProducts", obj("product", list));
        return new Reply(200, e);
    }

    /** Records a meet purchase the app made in the store; it is only accepted for a product that meet sells. */
    private Reply purchaseProduct(JsonNode body) {
        String appId = text(body, "appId"), sku = text(body, "productId"), orderId = text(body, "transactionId");
        Long meetId = parseLong(text(body, "awProductId"));
        ObjectNode meet = find("meets", meetId);
        if (appId == null || orderId == null) return fail("appId and transactionId are required");
        if (meet == null) return fail("Meet " + text(body, "awProductId") + " not found");
        ObjectNode product = meetProduct(meet, sku);
        if (product == null) return fail("Meet " + meetId + " does not sell " + sku);
        List<ObjectNode> list = purchases.computeIfAbsent(appId, k -> new ArrayList<>());
        if (list.stream().noneMatch(p -> orderId.equals(p.path("orderId").asText())))
            list.add(obj("meetId", meetId, "productId", sku, "productType", product.path("productType").asText(),
                    "monthsValid", product.path("monthsValid").asInt(), "purchaseDate", now * 1000, "orderId", orderId));
        ObjectNode e = envelope(1, null, JSON.getNodeFactory().booleanNode(true));
        e.put("success", true);
        return new Reply(200, e);
    }

    // ---------------------------------------------------------------- configuration, other apps, logs

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? Optional.ofNullable(parseLong(x[i].replaceAll("\\D", ""))).orElse(0L) : 0;
            long q = i < y.length ? Optional.ofNullable(parseLong(y[i].replaceAll("\\D", ""))).orElse(0L) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    private Reply checkUpgrade(JsonNode body) {
        String version = text(body.path("params"), "appVersion");
        ObjectNode r = JSON.createObjectNode();
        if (version == null) return new Reply(200, r.put("success", false).put("errorString", "params.appVersion is missing"));
        r.put("success", true).putNull("errorString");
        if (compareVersions(version, upgrade.path("latestVersion").asText()) >= 0) return new Reply(200, r.putNull("results"));
        r.set("results", obj("rule", obj("id", upgrade.path("id").asLong(), "title", upgrade.path("title").asText(),
                "message", upgrade.path("message").asText() + " (" + version + " -> " + upgrade.path("latestVersion").asText() + ")",
                "needUpgrade", true, "displayOnce", upgrade.path("displayOnce").asBoolean())));
        return new Reply(200, r);
    }

    private Reply otherApps() {
        return new Reply(200, obj("results", obj("linkedAppInfo", arr(rows("otherApps", a -> a.path("active").asBoolean())))));
    }

    private Reply uploadLogs(JsonNode body) {
        JsonNode list = body.path("logs");
        boolean good = list.isArray();
        if (good) list.forEach(l -> logs.add(((ObjectNode) l.deepCopy()).put("deviceId", text(body, "deviceId")).put("appName", text(body, "appName"))));
        return new Reply(good ? 200 : 400, obj("success", good, "errorString", good ? "" : "logs is missing",
                "errorCode", good ? 0 : 1, "configDisabled", false));
    }

    /** The ActiveLog upload setting of a device: uploads on, from DEBUG up. */
    private static Reply logConfig(String deviceId) {
        if (deviceId == null || deviceId.isEmpty()) throw new BadRequest("deviceId is required");
        return new Reply(200, obj("success", true, "errorString", "", "errorCode", 0, "configDisabled", false,
                "results", obj("config", obj("logLevel", "DEBUG"))));
    }

    /** The logs uploaded so far (for tests). */
    public synchronized List<JsonNode> uploadedLogs() { return new ArrayList<>(logs); }

    // ---------------------------------------------------------------- passport: tokens, users, profiles

    /**
     * GET /login?redirect_uri=..: the passport login page. Its form sends the user to the redirect
     * with the e-mail entered as the code (the stand-in's code is the user's e-mail).
     */
    private static void loginPage(HttpExchange ex) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) query.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
        }
        String redirect = query.getOrDefault("redirect_uri", "").replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
        byte[] page = ("<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>Sign in</title></head>"
                + "<body><h2>Sign in</h2><form method=\"get\" action=\"" + redirect + "\">"
                + "<input type=\"email\" name=\"code\" placeholder=\"E-mail\" required>"
                + "<button type=\"submit\">Sign in</button></form></body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, page.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(page); }
    }

    private ObjectNode user(String email) {
        return users.computeIfAbsent(email.toLowerCase(Locale.ROOT), e -> {
            String name = e.contains("@") ? e.substring(0, e.indexOf('@')) : e;
            return obj("id", ++nextId, "email", e, "firstName", name, "lastName", "", "displayName", name,
                    "enterprisePersonId", "EP" + nextId, "roles", List.of());
        });
    }

    private ObjectNode issueToken(String email) {
        String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        accessTokens.put(access, email);
        refreshTokens.put(refresh, email);
        return obj("accessToken", access, "expires", 3600, "tokenType", "Bearer", "refreshToken", refresh, "refreshExpires", 2_592_000, "userName", email);
    }

    /** POST /rest/auth/v5/tokens: {clientId, authCode} signs in (the stand-in takes the code as the user's e-mail), {clientId, refreshToken} refreshes. */
    private Reply tokens(JsonNode body) {
        String code = text(body, "authCode"), refresh = text(body, "refreshToken");
        if (text(body, "clientId") == null || code == null && refresh == null) throw new BadRequest("clientId and authCode or refreshToken are required");
        if (code != null) return new Reply(200, issueToken(user(code).get("email").asText()));
        String email = refreshTokens.remove(refresh);
        if (email == null) return new Reply(401, obj("errorString", "Unknown refresh token"));
        return new Reply(200, issueToken(email));
    }

    private Reply deleteToken(JsonNode body) {
        String email = refreshTokens.remove(String.valueOf(text(body, "refreshToken")));
        if (email == null) return new Reply(404, null);
        accessTokens.values().removeIf(email::equals);
        return new Reply(204, null);
    }

    /** The signed-in user's e-mail from "Authorization: Bearer <accessToken>", or null. */
    private String caller(Req r) {
        if (r.authorization == null) return null;
        String token = r.authorization.replaceFirst("(?i)^bearer\\s+", "").trim();
        return accessTokens.get(token);
    }

    private static Reply unauthorized() { return new Reply(401, envelope(0, "Sign-in required", null)); }

    private Reply userProfile(Req r) {
        String email = caller(r);
        if (email == null) return unauthorized();
        ObjectNode u = user(email);
        return ok(obj("profile", profiles.get(email), "user", obj("defaultDisplayName", u.get("displayName").asText(),
                "avatarUrl", null, "email", email)));
    }

    private Reply saveProfile(Req r) {
        String email = caller(r);
        if (email == null) return unauthorized();
        if (r.method.equals("PUT") && !profiles.containsKey(email)) return fail("No profile to update");
        if (r.method.equals("POST") && profiles.containsKey(email)) return fail("Profile already exists");
        ObjectNode u = user(email);
        ObjectNode p = r.body.isObject() ? ((ObjectNode) r.body).deepCopy() : JSON.createObjectNode();
        p.put("id", u.get("id").asLong()).put("enterprisePersonId", u.get("enterprisePersonId").asText());
        if (p.has("roles")) u.set("roles", p.get("roles"));
        profiles.put(email, p);
        return ok(p);
    }

    // ---------------------------------------------------------------- connections and feedback

    private ObjectNode publicUser(String email) { return user(email).deepCopy(); }

    private boolean member(ObjectNode connection, String email) {
        for (JsonNode u : connection.path("users")) if (email.equalsIgnoreCase(u.path("email").asText())) return true;
        return false;
    }

    private Reply connections(Req r) {
        String email = caller(r);
        if (email == null) return unauthorized();
        // /rest/v4/mmo/users/connections[/{id}[/users/{userId} | /feedbacks[/{feedbackId}]]]
        Long connectionId = parseLong(r.seg(6));
        String sub = r.seg(7);
        if (connectionId == null) {
            if (r.method.equals("GET")) {
                Long swimmer = id(r, "uniqueSwimmerId");
                String status = r.q("status");
                ArrayNode a = JSON.createArrayNode();
                connections.values().stream().filter(c -> member(c, email)
                        && (swimmer == null || c.path("swimmer").path("id").asLong() == swimmer)
                        && same(status, c.path("status").asText())).forEach(c -> a.add(out(c)));
                return ok(a);
            }
            if (!r.method.equals("POST")) return notFound(r);
            long swimmerId = number(r.body, "uniqueSwimmerId");
            ObjectNode swimmer = find("uniqueSwimmers", swimmerId);
            if (swimmer == null) return fail("Swimmer " + swimmerId + " not found");
            ArrayNode created = JSON.createArrayNode();
            for (JsonNode invite : r.body.path("requestEmails")) {
                String other = invite.asText().trim();
                if (!other.contains("@") || other.equalsIgnoreCase(email)) return fail("Invalid e-mail " + other);
                ObjectNode c = obj("id", ++nextId, "status", "PENDING", "createdBy", email,
                        "swimmer", obj("id", swimmerId, "firstName", swimmer.path("firstName").asText(), "lastName", swimmer.path("lastName").asText()),
                        "users", List.of(publicUser(email), publicUser(other)));
                connections.put(c.get("id").asLong(), c);
                created.add(out(c));
            }
            if (created.isEmpty() && !r.body.path("requestEmails").isEmpty()) return fail("requestEmails is empty");
            if (created.isEmpty()) {
                // No e-mail: the user claims the swimmer as themselves; a claim links no one, so it is never ACTIVE.
                ObjectNode c = obj("id", ++nextId, "status", "PENDING", "createdBy", email,
                        "swimmer", obj("id", swimmerId, "firstName", swimmer.path("firstName").asText(), "lastName", swimmer.path("lastName").asText()),
                        "users", List.of(publicUser(email)));
                connections.put(c.get("id").asLong(), c);
                created.add(out(c));
            }
            return ok(obj("connections", created));
        }
        ObjectNode c = connections.get(connectionId);
        if (c == null || !member(c, email)) return fail("Connection " + connectionId + " not found");
        if (sub == null) {
            if (r.method.equals("DELETE")) { connections.remove(connectionId); feedbacks.values().removeIf(f -> f.path("connectionId").asLong() == connectionId); return ok(NullNode.instance); }
            if (!r.method.equals("PUT")) return notFound(r);
            String invite = text(r.body, "requestEmail");
            if (invite == null) {
                // Without an e-mail the call is the caller's answer: an invited user accepts a pending
                // request, its maker withdraws it, and a member of a linked connection leaves it.
                boolean maker = email.equalsIgnoreCase(c.path("createdBy").asText());
                if ("PENDING".equals(c.path("status").asText()) && !maker) {
                    c.put("status", "ACTIVE");
                } else {
                    ArrayNode users = (ArrayNode) c.get("users");
                    for (int i = users.size() - 1; i >= 0; i--) if (email.equalsIgnoreCase(users.get(i).path("email").asText())) users.remove(i);
                    if (maker && "PENDING".equals(c.path("status").asText()) || users.size() < 2) {
                        connections.remove(connectionId);
                        return ok(NullNode.instance);
                    }
                }
            } else if (!member(c, invite)) {
                ((ArrayNode) c.get("users")).add(publicUser(invite));
            }
            return ok(out(c));
        }
        if (sub.equals("users") && r.method.equals("DELETE")) {
            Long userId = parseLong(r.seg(8));
            ArrayNode list = (ArrayNode) c.get("users");
            for (int i = 0; i < list.size(); i++) if (list.get(i).path("id").asLong() == Objects.requireNonNullElse(userId, -1L)) {
                list.remove(i);
                if (list.size() < 2) connections.remove(connectionId);
                return ok(NullNode.instance);
            }
            return fail("User " + userId + " is not in connection " + connectionId);
        }
        if (!sub.equals("feedbacks")) return notFound(r);
        Long feedbackId = parseLong(r.seg(8));
        if (feedbackId == null && r.method.equals("GET")) {
            Long meetId = id(r, "meetId"), eventId = id(r, "eventId"), roundId = id(r, "roundId");
            ArrayNode a = JSON.createArrayNode();
            feedbacks.values().stream().filter(f -> f.path("connectionId").asLong() == connectionId
                    && (meetId == null || f.path("meetId").asLong() == meetId) && (eventId == null || f.path("eventId").asLong() == eventId)
                    && (roundId == null || f.path("roundId").asLong() == roundId)).forEach(f -> a.add(out(f)));
            // A round with none yet: an empty feedback of no round (no id, nothing saved), which the swimmer's view
            // shows empty and the coach's entrance takes for none.
            if (a.isEmpty() && roundId != null) a.add(JSON.createObjectNode().put("meetId", meetId).put("eventId", eventId));
            return ok(a);
        }
        if (feedbackId == null && r.method.equals("POST")) {
            ObjectNode f = JSON.createObjectNode().put("id", ++nextId).put("connectionId", connectionId);
            applyFeedback(f, r.body, email);
            feedbacks.put(f.get("id").asLong(), f);
            return ok(out(f));
        }
        ObjectNode f = feedbackId == null ? null : feedbacks.get(feedbackId);
        if (f == null || f.path("connectionId").asLong() != connectionId) return fail("Feedback " + feedbackId + " not found");
        if (r.method.equals("DELETE")) { feedbacks.remove(feedbackId); return ok(NullNode.instance); }
        if (!r.method.equals("PUT")) return notFound(r);
        applyFeedback(f, r.body, email);
        return ok(out(f));
    }

    private void applyFeedback(ObjectNode f, JsonNode body, String email) {
        String stamp = Instant.now().toString();
        for (String k : List.of("meetId", "eventId", "roundId")) if (body.hasNonNull(k)) f.put(k, body.get(k).asLong());
        if (body.has("badge")) {
            f.set("badge", body.get("badge"));
            f.put("badgeModifyDate", stamp).put("badgeModifyBy", email);
        }
        if (body.has("feedback")) {
            f.set("feedback", body.get("feedback"));
            f.put("feedbackModifyDate", stamp).put("feedbackModifyBy", email);
        }
    }

    private Reply notes(Req r) {
        String email = caller(r);
        if (email == null) return unauthorized();
        Long notesId = parseLong(r.seg(6));
        if (notesId == null && r.method.equals("GET")) {
            Long swimmer = id(r, "uniqueSwimmerId"), meetId = id(r, "meetId"), roundId = id(r, "roundId");
            if (swimmer == null || meetId == null && roundId == null) throw new BadRequest("uniqueSwimmerId and meetId or roundId are required");
            ArrayNode a = JSON.createArrayNode();
            notes.values().stream().filter(n -> email.equals(n.path("owner").asText()) && n.path("uniqueSwimmerId").asLong() == swimmer
                    && (meetId == null || n.path("meetId").asLong() == meetId) && (roundId == null || n.path("roundId").asLong() == roundId))
                    .forEach(n -> a.add(out(n)));
            return ok(a);
        }
        if (notesId == null && r.method.equals("POST")) {
            if (find("uniqueSwimmers", number(r.body, "uniqueSwimmerId")) == null) return fail("Swimmer " + number(r.body, "uniqueSwimmerId") + " not found");
            ObjectNode n = JSON.createObjectNode().put("id", ++nextId).put("owner", email);
            for (String k : List.of("uniqueSwimmerId", "meetId", "eventId", "roundId")) if (r.body.hasNonNull(k)) n.put(k, r.body.get(k).asLong());
            n.put("comment", r.body.path("comment").asText());
            notes.put(n.get("id").asLong(), n);
            return ok(out(n));
        }
        ObjectNode n = notesId == null ? null : notes.get(notesId);
        if (n == null || !email.equals(n.path("owner").asText())) return fail("Note " + notesId + " not found");
        if (r.method.equals("DELETE")) { notes.remove(notesId); return ok(NullNode.instance); }
        if (!r.method.equals("PUT")) return notFound(r);
        if (r.body.has("comment")) n.put("comment", r.body.get("comment").asText());
        return ok(out(n));
    }
}
