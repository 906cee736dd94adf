// Stand-in for the app's REST API: the content endpoints (config, programmes, schedules, live, news, sport, specials, search).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import standin.ApiServer.Call;

/**
 * Serves data.json's lists. Keys that start with "_" are the server's own (feature flags, view counts, video regions,
 * relations) and never reach a client. Lists are paged by per-page/page with X-Pagination-* headers and trimmed to
 * "fields"; "expand" adds viewCount, videos, program, channel, match and league where the app asks for them.
 */
final class Catalog {
    private final ApiServer server;
    /**
     * The same object as server.data, not a copy, so anything that changes it changes what every
     * later request sees.
     */
    private final JsonObject data;
    /**
     * View counts by "kind:id" key, held only in memory for the life of this Catalog; a key
     * appears only once a detail read has counted it.
     */
    private final Map<String, Integer> views = new HashMap<>();
    /**
     * Signs stream addresses with a key made at construction and never stored, so signatures from
     * before a restart no longer match.
     */
    private final Mac signer;

    Catalog(ApiServer server) throws GeneralSecurityException {
        this.server = server;
        data = server.data;
        // A fresh random 32-byte HMAC-SHA256 key per Catalog.
        byte[] key = new byte[32];
        new SecureRandom().nextBytes(key);
        signer = Mac.getInstance("HmacSHA256");
        signer.init(new SecretKeySpec(key, "HmacSHA256"));
    }

    // ---- helpers shared with ApiServer ---------------------------------------------------------

    /** A deep copy without the server-only "_" keys. */
    static JsonObject clean(JsonObject o) {
        // Nested objects are cleaned recursively, so their "_" keys go too.
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().startsWith("_")) continue;
            JsonElement v = e.getValue();
            if (v.isJsonObject()) v = clean(v.getAsJsonObject());
            else if (v.isJsonArray()) v = v.deepCopy();
            out.add(e.getKey(), v);
        }
        return out;
    }

    /**
     * Linear scan that returns the list's own object (not a copy) for the first item whose "id"
     * equals the given number, or null when none does.
     */
    static JsonObject find(JsonObject data, String list, int id) {
        for (JsonElement e : data.getAsJsonArray(list))
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    /** One page of the list, with the X-Pagination-* headers, each item trimmed to "fields" (plus what is expanded). */
    static JsonArray page(Call c, List<JsonObject> all) {
        // per-page wins over per_page when both are sent; missing or non-numeric gives 20, and the
        // result is clamped to 1..100.
        int per = Math.max(1, Math.min(100, number(c.q("per-page").isEmpty() ? c.q("per_page") : c.q("per-page"), 20)));
        // A page below 1 or non-numeric becomes 1; a page past the end yields an empty array, with
        // the headers still set.
        int page = Math.max(1, number(c.q("page"), 1));
        Headers h = c.ex.getResponseHeaders();
        h.set("X-Pagination-Total-Count", String.valueOf(all.size()));
        // Ceiling division: 45 items at 20 per page gives (45 + 19) / 20 = 3 pages.
        h.set("X-Pagination-Page-Count", String.valueOf((all.size() + per - 1) / per));
        h.set("X-Pagination-Current-Page", String.valueOf(page));
        h.set("X-Pagination-Per-Page", String.valueOf(per));
        // Split on commas with surrounding spaces; an empty "fields" gives one empty string, which
        // is removed below, so nothing is trimmed.
        Set<String> fields = new HashSet<>(Arrays.asList(c.q("fields").split("\\s*,\\s*")));
        fields.remove("");
        JsonArray out = new JsonArray();
        // Page 3 at 20 per page covers indices 40 to 59, cut off at the list's size.
        for (int i = (page - 1) * per; i < Math.min(all.size(), page * per); i++) {
            JsonObject o = all.get(i);
            // Trims the objects in place; every caller passes copies made by clean, program or
            // article, or objects built for the response. Keys named in "expand" survive the trim.
            if (!fields.isEmpty()) o.keySet().removeIf(k -> !fields.contains(k) && !c.expand(k));
            out.add(o);
        }
        return out;
    }

    private static int number(String s, int otherwise) {
        try {
            // A null string also throws NumberFormatException, so null falls back to the default
            // too.
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /**
     * Keeps data's own objects in list order; callers copy them (article, program, clean) before
     * changing anything.
     */
    private List<JsonObject> items(String list, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(list)) if (keep.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject found(String list, int id) {
        JsonObject o = find(data, list, id);
        // Thrown, so the route stops here with a 404.
        if (o == null) throw ApiServer.error(404, "The requested item does not exist.");
        return o;
    }

    static String text(JsonObject o, String key) {
        // A missing key or a JSON null gives "", so callers can compare and lower-case without
        // null checks.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean flag(JsonObject o, String key) {
        // A missing key counts as false.
        return o.has(key) && o.get(key).getAsBoolean();
    }

    /**
     * The query must already be lower-case; callers lower-case it, and they skip an empty query
     * because every text contains "".
     */
    private static boolean mentions(JsonObject o, String q, String... keys) {
        for (String k : keys) if (text(o, k).toLowerCase(Locale.ROOT).contains(q)) return true;
        return false;
    }

    /** Newest first by publish_at. */
    private static void newestFirst(List<JsonObject> list) {
        // Compares publish_at as text, descending; items without it get "" and so sort last.
        Collections.sort(list, (a, b) -> text(b, "publish_at").compareTo(text(a, "publish_at")));
    }

    // ---- views ---------------------------------------------------------------------------------

    /** An article, episode or clip; a detail read (count = true) adds one view. */
    private JsonObject article(Call c, String kind, JsonObject item, boolean count) {
        JsonObject o = clean(item);
        // Blogs have no "id" and are keyed by ref_id. The kind must match between list and detail
        // routes, or their counts split.
        String key = kind + ":" + (item.has("id") ? item.get("id").getAsString() : text(item, "ref_id"));
        // The stored count wins; otherwise the data's _views seed, else 0. With _views 10, the
        // first detail read stores 11 and later list reads show 11.
        int seen = views.containsKey(key) ? views.get(key) : item.has("_views") ? item.get("_views").getAsInt() : 0;
        if (count) views.put(key, ++seen);
        if (c.expand("viewCount")) {
            JsonObject v = new JsonObject();
            v.addProperty("count", seen);
            o.add("viewCount", v);
        }
        if (c.expand("videos") && item.has("_videos")) {
            String iso = c.q("iso").toUpperCase(Locale.ROOT);
            JsonArray videos = new JsonArray();
            for (JsonElement e : item.getAsJsonArray("_videos")) {
                JsonObject v = clean(e.getAsJsonObject());
                JsonArray regions = e.getAsJsonObject().getAsJsonArray("_regions");
                // Flagged only when the video has _regions, an iso was sent and it is not among
                // them: regions ["TH","LA"] with iso "th" gives false, with "US" true, with no iso
                // false.
                v.addProperty("geo_block", regions != null && !iso.isEmpty() && !regions.toString().contains("\"" + iso + "\""));
                videos.add(v);
            }
            o.add("videos", videos);
        }
        return o;
    }

    JsonObject program(JsonObject p) {
        JsonObject o = clean(p);
        // Counts the episodes whose program_id equals this programme's id as JSON values.
        o.addProperty("vod_count", items("episodes", e -> e.get("program_id").equals(p.get("id"))).size());
        return o;
    }

    private List<JsonObject> programs(Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : items("programs", keep)) out.add(program(p));
        return out;
    }

    private List<JsonObject> articles(Call c, String kind, List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) out.add(article(c, kind, o, false));
        return out;
    }

    /** The slugs of a menu in the config list (menu_program, menu_drama...). */
    private Set<String> menuSlugs(String name) {
        Set<String> slugs = new HashSet<>();
        // Every config entry with that name contributes; its value must be an array of objects
        // with a slug.
        for (JsonObject e : items("config", e -> text(e, "name").equals(name)))
            for (JsonElement m : e.getAsJsonArray("value")) slugs.add(text(m.getAsJsonObject(), "slug"));
        return slugs;
    }

    // ---- schedules and live ---------------------------------------------------------------------

    /** The channel's day template laid out on the days around today (data.json timezone), in epoch seconds. */
    private List<JsonObject> slots(Call c, JsonObject channel) {
        JsonObject schedule = data.getAsJsonObject("schedule");
        // Templates are keyed by the channel id as a string; a channel without one gets an empty
        // list, since the loop condition then fails at once.
        JsonArray template = schedule.getAsJsonObject("channels").getAsJsonArray(channel.get("id").getAsString());
        long now = System.currentTimeMillis() / 1000;
        LocalDate today = LocalDate.now(server.zone);
        List<JsonObject> out = new ArrayList<>();
        // Days run from -days_back to days_ahead inclusive: days_back 1, days_ahead 1 and three
        // template entries give nine slots, ordered by day, then by template order.
        for (int d = -schedule.get("days_back").getAsInt(); d <= schedule.get("days_ahead").getAsInt() && template != null; d++) {
            for (JsonElement e : template) {
                JsonObject t = e.getAsJsonObject();
                JsonObject program = t.has("program_id") ? find(data, "programs", t.get("program_id").getAsInt()) : null;
                JsonObject match = t.has("match_id") ? find(data, "matches", t.get("match_id").getAsInt()) : null;
                // The template's "at" time on that day in the server's zone; "20:00" with minutes
                // 90 ends at 21:30.
                long start = today.plusDays(d).atTime(LocalTime.parse(t.get("at").getAsString())).atZone(server.zone).toEpochSecond();
                long end = start + t.get("minutes").getAsLong() * 60;
                JsonObject o = new JsonObject();
                // The template's own name wins, then the programme's name, then "team 1 vs team 2"
                // of the match, else "".
                String name = program != null ? text(program, "name")
                    : match != null ? text(match.getAsJsonObject("team_1"), "name") + " vs " + text(match.getAsJsonObject("team_2"), "name") : "";
                o.addProperty("name", t.has("name") ? text(t, "name") : name);
                o.addProperty("cover_img", t.has("cover_img") ? text(t, "cover_img") : program != null ? text(program, "cover_img") : text(channel, "cover_img"));
                o.addProperty("start_time", start);
                o.addProperty("end_time", end);
                // Live means now lies in [start, end); onair carries the same as 1 or 0.
                o.addProperty("is_live", start <= now && now < end);
                o.addProperty("onair", start <= now && now < end ? 1 : 0);
                // Each of these flags defaults to 0 when the template leaves it out.
                for (String f : new String[] {"rerun", "symbol_ad", "symbol_cc", "symbol_sl", "block_live_online", "isLiveBumper"})
                    o.addProperty(f, t.has(f) ? t.get(f).getAsInt() : 0);
                o.addProperty("can_favorite", program != null);
                if (program != null) o.add("program_id", program.get("id"));
                if (match != null) o.add("match_id", match.get("id"));
                if (c.expand("channel")) {
                    JsonObject ch = new JsonObject();
                    ch.add("id", channel.get("id"));
                    ch.add("name", channel.get("name"));
                    o.add("channel", ch);
                }
                if (c.expand("program") && program != null) o.add("program", program(program));
                if (c.expand("match") && match != null) o.add("match", clean(match));
                if (c.expand("league") && match != null) o.add("league", match.get("_league").deepCopy());
                out.add(o);
            }
        }
        return out;
    }

    /** Today's and tomorrow's windows for spans like ["20:00", "22:30"] (an end before the start runs past midnight). */
    private JsonArray windows(JsonArray spans) {
        JsonArray out = new JsonArray();
        LocalDate today = LocalDate.now(server.zone);
        // Today and tomorrow, so the output holds all of today's windows, then all of tomorrow's.
        for (int d = 0; d <= 1; d++) {
            for (JsonElement e : spans) {
                LocalTime from = LocalTime.parse(e.getAsJsonArray().get(0).getAsString()), to = LocalTime.parse(e.getAsJsonArray().get(1).getAsString());
                JsonObject w = new JsonObject();
                w.addProperty("start_time", today.plusDays(d).atTime(from).atZone(server.zone).toEpochSecond());
                // An end not after the start moves to the next day: ["20:00", "01:00"] ends at
                // 01:00 the next day, and equal times give a 24-hour window.
                w.addProperty("end_time", today.plusDays(to.isAfter(from) ? d : d + 1).atTime(to).atZone(server.zone).toEpochSecond());
                out.add(w);
            }
        }
        return out;
    }

    /** The stream address with an expiry and an HMAC over both, valid for six hours. */
    private String sign(String url) {
        long expires = System.currentTimeMillis() / 1000 + 6 * 3600;
        // The MAC covers "url|expires", so changing either the address or the expiry breaks the
        // match; only this Catalog's key reproduces it.
        byte[] mac = signer.doFinal((url + "|" + expires).getBytes(StandardCharsets.UTF_8));
        // URL-safe Base64 without padding, so the signature needs no escaping in the query.
        return url + "?expires=" + expires + "&signature=" + Base64.getUrlEncoder().withoutPadding().encodeToString(mac);
    }

    private JsonObject live(Call c, JsonObject channel) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "");
        o.addProperty("link", text(channel, "link"));
        // The plain and DRM stream addresses are each signed separately with the same expiry rule.
        o.addProperty("signed_url", sign(text(channel, "_stream")));
        o.addProperty("status_img", "");
        o.addProperty("status_text", "");
        JsonObject widevine = new JsonObject();
        widevine.addProperty("stream_url", sign(text(channel, "_drm_stream")));
        // The licence address is built from the request's own origin.
        widevine.addProperty("license", c.origin() + "/drm/license/" + channel.get("id").getAsString());
        JsonObject drm = new JsonObject();
        drm.add("widevine", widevine);
        drm.add("schedule_live", windows(channel.getAsJsonArray("_drm")));
        o.add("drm", drm);
        JsonObject vpn = new JsonObject();
        vpn.add("schedule_live", windows(channel.getAsJsonArray("_vpn")));
        o.add("vpn", vpn);
        JsonObject nielsen = new JsonObject();
        nielsen.addProperty("type", "content");
        nielsen.addProperty("assetid", "live-" + channel.get("id").getAsString());
        nielsen.addProperty("program", text(channel, "name"));
        nielsen.addProperty("title", text(channel, "name"));
        // Fixed measurement values: a live channel is reported as a full 24-hour content item.
        nielsen.addProperty("length", "86400");
        nielsen.addProperty("isfullepisode", "y");
        nielsen.addProperty("adloadtype", "2");
        o.add("nielsen", nielsen);
        return o;
    }

    // ---- routes ----------------------------------------------------------------------------------

    void routes() {
        server.on("GET", "v1/config", c -> {
            // Config needs only the key check, not a public token.
            server.key(c);
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("config")) {
                JsonObject o = new JsonObject();
                JsonElement v = e.getAsJsonObject().get("value");
                o.add("name", e.getAsJsonObject().get("name"));
                // A primitive value is sent as its string; an object or array is sent as its JSON
                // text, so [{"slug":"x"}] becomes "[{\"slug\":\"x\"}]".
                o.addProperty("value", v.isJsonPrimitive() ? v.getAsString() : v.toString());
                out.add(o);
            }
            return out;
        });

        server.on("GET", "v1/province", c -> {
            server.publicToken(c);
            // Data's own array, unpaged and unfiltered.
            return data.getAsJsonArray("provinces");
        });

        // programmes: feature/{program|drama} takes the categories of config menu_program / menu_drama
        server.on("GET", "v1/mobile/program/feature/([^/]+)", c -> {
            server.publicToken(c);
            // The path word picks the menu: "drama" reads config menu_drama.
            Set<String> categories = menuSlugs("menu_" + c.group(1));
            return page(c, programs(p -> flag(p, "_feature") && categories.contains(text(p, "category_slug"))));
        });
        server.on("GET", "v1/mobile/program/(\\d+)/episode/(\\d+)", c -> {
            server.publicToken(c);
            JsonObject program = found("programs", c.id(1)), episode = found("episodes", c.id(2));
            // An episode of another programme is answered as missing, just like an unknown id.
            if (episode.get("program_id").getAsInt() != c.id(1)) throw ApiServer.error(404, "The requested item does not exist.");
            // A detail read, so it counts a view.
            JsonObject o = article(c, "episode", episode, true);
            if (c.expand("program")) o.add("program", program(program));
            return o;
        });
        server.on("GET", "v1/mobile/program/(\\d+)/episode", c -> {
            server.publicToken(c);
            // Checked so that an unknown programme gives 404 rather than an empty page.
            found("programs", c.id(1));
            List<JsonObject> list = items("episodes", e -> e.get("program_id").getAsInt() == c.id(1));
            newestFirst(list);
            return page(c, articles(c, "episode", list));
        });
        server.on("GET", "v1/mobile/program/(\\d+)/summary", c -> {
            server.publicToken(c);
            found("programs", c.id(1));
            // Kept in data order, unsorted.
            return page(c, articles(c, "summary", items("summaries", e -> e.get("program_id").getAsInt() == c.id(1))));
        });
        // Registered before the category route, whose pattern also matches digits.
        server.on("GET", "v1/mobile/program/(\\d+)", c -> {
            server.publicToken(c);
            return program(found("programs", c.id(1)));
        });
        server.on("GET", "v1/mobile/program/([^/]+)", c -> {
            server.publicToken(c);
            return page(c, programs(p -> text(p, "category_slug").equals(c.group(1))));
        });

        // from the programme on air on: the app reads the first entry as the current programme and the second as the next
        server.on("GET", "v1/mobile/schedule/program/channel/(\\d+)", c -> {
            server.publicToken(c);
            long now = System.currentTimeMillis() / 1000;
            List<JsonObject> out = slots(c, found("channels", c.id(1)));
            // Drops slots that have ended; what remains stays in day-then-template order, so
            // "current first" holds only while each day's template is in time order.
            out.removeIf(s -> s.get("end_time").getAsLong() <= now);
            return out;
        });
        // matches on the sport channels that have not ended and start today
        server.on("GET", "v1/mobile/schedule/sport/live", c -> {
            server.publicToken(c);
            long now = System.currentTimeMillis() / 1000;
            // Midnight at the start of tomorrow in the server's zone.
            long tomorrow = LocalDate.now(server.zone).plusDays(1).atStartOfDay(server.zone).toEpochSecond();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject ch : items("channels", ch -> flag(ch, "_sport")))
                for (JsonObject s : slots(c, ch))
                    if (s.has("match_id") && s.get("end_time").getAsLong() > now && s.get("start_time").getAsLong() < tomorrow) out.add(s);
            // Sorted by start across all sport channels, as slots come per channel.
            Collections.sort(out, (a, b) -> Long.compare(a.get("start_time").getAsLong(), b.get("start_time").getAsLong()));
            return out;
        });

        // a sport channel needs a known user_id and a client_id, and adds a jwt_code for drm/sessions
        server.on("GET", "v1/signed/live/channel/(\\d+)/platform/([^/]+)", c -> {
            server.key(c);
            JsonObject channel = found("channels", c.id(1));
            // The platform is checked case-insensitively.
            if (!Arrays.asList("ANDROID", "IOS", "WEB").contains(c.group(2).toUpperCase(Locale.ROOT)))
                throw ApiServer.error(400, "Platform is invalid.");
            // Non-sport channels need no user.
            if (!flag(channel, "_sport")) return live(c, channel);
            // A missing or non-numeric user_id becomes 0.
            ApiServer.User user = server.userById(number(c.q("user_id"), 0));
            if (user == null || c.q("client_id").isEmpty()) {
                // Returned rather than thrown, so the 401 carries the body shape the app reads for
                // a channel.
                c.status = 401;
                JsonObject o = new JsonObject();
                o.addProperty("code", "401");
                o.addProperty("link", "");
                o.addProperty("jwt_code", "");
                o.addProperty("status_img", "");
                o.addProperty("status_text", "Please sign in to watch this channel.");
                return o;
            }
            JsonObject o = live(c, channel);
            o.addProperty("jwt_code", server.liveToken(user));
            return o;
        });
        // NOPASS for an address in a blocked range, QUEUE while the address is unknown, else PASS
        server.on("GET", "v1/vpn/check", c -> {
            server.key(c);
            // An empty ip is answered QUEUE and not checked against the prefixes.
            String ip = c.q("ip"), status = ip.isEmpty() ? "QUEUE" : "PASS";
            for (JsonElement prefix : data.getAsJsonArray("vpn_blocked_prefixes")) if (!ip.isEmpty() && ip.startsWith(prefix.getAsString())) status = "NOPASS";
            JsonObject o = new JsonObject();
            o.addProperty("status", status);
            return o;
        });

        // news, blog, sport news: mobile/{news|sport}/{category slug} lists, mobile/{news|sport}/{id} details
        for (String[] section : new String[][] {{"news", "news"}, {"sport", "sport_news"}}) {
            // The list name doubles as the view-count kind, so news and sport news count apart.
            String list = section[1];
            // Registered before the category route, whose pattern also matches "feature".
            server.on("GET", "v1/mobile/" + section[0] + "/feature", c -> {
                server.publicToken(c);
                return page(c, articles(c, list, items(list, o -> flag(o, "_feature"))));
            });
            if (section[0].equals("sport")) {
                // league, when given, keeps the clips whose _league it names
                server.on("GET", "v1/mobile/sport/highlight", c -> {
                    server.publicToken(c);
                    String league = c.q("league");
                    // An empty league keeps every clip.
                    return page(c, articles(c, "highlights", items("highlights", o -> league.isEmpty() || text(o, "_league").equals(league))));
                });
                server.on("GET", "v1/mobile/sport/highlight/(\\d+)", c -> {
                    server.publicToken(c);
                    // The single clip is wrapped in a one-item list, and the read counts a view.
                    return Collections.singletonList(article(c, "highlights", found("highlights", c.id(1)), true));
                });
            }
            // Digits are taken as an id; registered before the category route, whose pattern also
            // matches them.
            server.on("GET", "v1/mobile/" + section[0] + "/(\\d+)", c -> {
                server.publicToken(c);
                return article(c, list, found(list, c.id(1)), true);
            });
            server.on("GET", "v1/mobile/" + section[0] + "/([^/]+)", c -> {
                server.publicToken(c);
                return page(c, articles(c, list, items(list, o -> text(o, "category_slug").equals(c.group(1)))));
            });
        }
        server.on("GET", "v1/mobile/blog", c -> {
            server.publicToken(c);
            return page(c, articles(c, "blogs", items("blogs", o -> true)));
        });
        server.on("GET", "v1/mobile/blog/([^/]+)", c -> {
            server.publicToken(c);
            List<JsonObject> blog = items("blogs", o -> text(o, "ref_id").equals(c.group(1)));
            // The first blog with that ref_id; none gives 404.
            if (blog.isEmpty()) throw ApiServer.error(404, "The requested item does not exist.");
            return article(c, "blogs", blog.get(0), true);
        });

        server.on("GET", "v1/mobile/gallery/sport", c -> {
            server.publicToken(c);
            return page(c, articles(c, "galleries", items("galleries", o -> true)));
        });
        server.on("GET", "v1/mobile/gallery/sport/(\\d+)/img", c -> {
            server.publicToken(c);
            List<JsonObject> images = new ArrayList<>();
            for (JsonElement url : found("galleries", c.id(1)).getAsJsonArray("_images")) {
                JsonObject o = new JsonObject();
                // Ids are 1-based positions in _images: the third image gets id 3.
                o.addProperty("id", images.size() + 1);
                o.add("img", url);
                images.add(o);
            }
            return page(c, images);
        });

        server.on("GET", "v1/mobile/special", c -> {
            server.publicToken(c);
            return page(c, articles(c, "specials", items("specials", o -> true)));
        });
        server.on("GET", "v1/mobile/special/(\\d+)/news", c -> {
            server.publicToken(c);
            JsonArray ids = found("specials", c.id(1)).getAsJsonArray("_news");
            // Matches ids as JSON values, so the _news entries must have the same form as the news
            // ids.
            List<JsonObject> list = items("news", o -> ids.contains(o.get("id")));
            newestFirst(list);
            return page(c, articles(c, "news", list));
        });

        // search: episodes by their or their programme's name; news and sport news by title or excerpt
        server.on("GET", "v1/mobile/search/program", c -> {
            server.publicToken(c);
            String q = c.q("q").toLowerCase(Locale.ROOT);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : items("episodes", o -> true)) {
                JsonObject p = find(data, "programs", e.get("program_id").getAsInt());
                // An empty query matches nothing; otherwise the episode's own name or its
                // programme's name must contain it.
                if (q.isEmpty() || !(mentions(e, q, "name") || mentions(p, q, "name"))) continue;
                // Search results count no views.
                JsonObject o = article(c, "episode", e, false);
                if (c.expand("program")) o.add("program", program(p));
                out.add(o);
            }
            newestFirst(out);
            return page(c, out);
        });
        server.on("GET", "v1/mobile/search/news", c -> {
            server.publicToken(c);
            String q = c.q("q").toLowerCase(Locale.ROOT);
            List<JsonObject> out = new ArrayList<>();
            for (String list : new String[] {"news", "sport_news"})
                out.addAll(articles(c, list, items(list, o -> !q.isEmpty() && mentions(o, q, "title", "excerpt"))));
            newestFirst(out);
            return page(c, out);
        });
    }
}
