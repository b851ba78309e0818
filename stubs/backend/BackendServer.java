package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import app.crypto.XxteaCipher;

/**
 * Stand-in for the app's backend hosts (content, config, privacy and account APIs at the placeholder
 * *.example hosts), which can't be had here. It listens on this machine only and computes every answer
 * from the request's parameters over the catalogue in stubs/backend/catalog.json: columns, pages of
 * areas (paged), album details with their episodes (paged), play URLs of the media it serves itself (a
 * plain file, or an HLS playlist with its segments, as the catalogue gives each album),
 * keyword search, the caller's address, config groups, the update check (a newer version than the
 * caller's, whose package it serves), privacy versions with their agreement pages, and the web pages
 * that the catalogue's items link to. Encrypted
 * bodies and client headers are read with the key of the app's manifest (business_xxtea_key), through
 * the app's own cipher. Ad, analytics, sign-in
 * and billing calls get plain answers that let the code run: uploads are accepted, the user is
 * signed out and not VIP, nothing is paid. The ad SDK's calls (AdSdk/*) go both ways as Base64 of
 * the bytes its host's net callback (AdConfig.INetCallBack) encrypts; no cipher is applied here, so
 * they serve a host whose callback passes the bytes through: GetPlacesData answers the ad placements
 * of the catalogue's ad product when the request names it, UploadStats keeps the stats batch for
 * uploads(), and any other AdSdk call gets HTTP 404. The pages that the catalogue's house ads link
 * to (/ad/...) are served too.
 */
public final class BackendServer {
    private static final String CATALOG = "stubs/backend/catalog.json";
    private static final String MANIFEST = "src/main/AndroidManifest.xml";
    private static final int AREAS_PER_PAGE = 4;
    private static final int RATE = 8000;

    private final HttpServer server;
    private final JsonObject catalog;
    private final Gson gson = new Gson();
    private final String xxteaKey;
    private final List<JsonObject> uploads = Collections.synchronizedList(new ArrayList<>());

    private BackendServer(HttpServer server, JsonObject catalog, String xxteaKey) {
        this.server = server;
        this.catalog = catalog;
        this.xxteaKey = xxteaKey;
    }

    /** Starts the server on a free loopback port. */
    public static BackendServer start() throws IOException {
        JsonObject catalog;
        try (InputStreamReader reader = new InputStreamReader(Files.newInputStream(new File(CATALOG).toPath()), StandardCharsets.UTF_8)) {
            catalog = JsonParser.parseReader(reader).getAsJsonObject();
        }
        Matcher key = Pattern.compile("android:name=\"business_xxtea_key\"\\s+android:value=\"([^\"]*)\"")
                .matcher(new String(Files.readAllBytes(new File(MANIFEST).toPath()), StandardCharsets.UTF_8));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        BackendServer backend = new BackendServer(http, catalog, key.find() ? key.group(1) : "");
        http.createContext("/", backend::handle);
        http.start();
        return backend;
    }

    /** The base URL that the app's host setting is pointed at, ending with a slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The ad stats batches received so far, decoded. */
    public List<JsonObject> uploads() {
        synchronized (uploads) {
            return new ArrayList<>(uploads);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.contains("/AdSdk/") || path.startsWith("/ad/")) {
                ad(exchange, path);
                return;
            }
            Map<String, String> query = params(exchange);
            if (path.startsWith("/img/")) {
                send(exchange, 200, "image/png", image(path));
            } else if (path.startsWith("/media/")) {
                byte[] media = media(path);
                send(exchange, media == null ? 404 : 200, path.endsWith(".m3u8") ? "application/vnd.apple.mpegurl"
                        : path.endsWith(".aac") ? "audio/aac" : "audio/wav", media == null ? new byte[0] : media);
            } else if (path.startsWith("/download/")) {
                send(exchange, 200, "application/vnd.android.package-archive", "apk".getBytes(StandardCharsets.UTF_8));
            } else if (path.contains("/Account/") || path.contains("/AccountH5/") || path.startsWith("/web/")) {
                // An agreement page (or a web page that an item links to) at the current version, in the meta
                // line the privacy module reads.
                String page = path.substring(path.lastIndexOf('/') + 1);
                send(exchange, 200, "text/html; charset=utf-8", ("<html>\n<head>\n<meta name=\"version\" content=\""
                        + catalog.get("privacyVersion").getAsString() + "\"/>\n<title>" + page + "</title>\n</head>\n<body><h1>"
                        + page + "</h1></body>\n</html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.contains("/Aiolos/")) {
                // The analytics SDK reads a lower-case envelope; Init registers the device as of now.
                JsonObject body = new JsonObject();
                body.addProperty("resultCode", "0");
                JsonObject data = new JsonObject();
                if (path.endsWith("/Init")) {
                    data.addProperty("deviceRegister", System.currentTimeMillis());
                }
                body.add("data", data);
                send(exchange, 200, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
            } else {
                JsonElement data = answer(exchange, endpoint(path), query);
                JsonObject body = new JsonObject();
                body.addProperty("ResultCode", data == null ? "404" : "0");
                body.addProperty("ResultMessage", data == null ? "not found" : "ok");
                body.add("Data", data);
                send(exchange, 200, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The ad SDK's calls: the placement config of the product that the request names (images and
     * links on this server), or a stats upload kept; a house ad's page; any other path is not found.
     */
    private void ad(HttpExchange exchange, String path) throws IOException {
        JsonObject ads = catalog.getAsJsonObject("ads");
        if (path.startsWith("/ad/")) {
            String page = adPage(ads, "{base}" + path.substring(1));
            send(exchange, page == null ? 404 : 200, "text/html; charset=utf-8", (page == null ? "not found" : "<html>\n<head>\n<title>"
                    + page + "</title>\n</head>\n<body><h1>" + page + "</h1></body>\n</html>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject body = new JsonObject();
        switch (exchange.getRequestMethod() + " " + endpoint(path)) {
            case "GET AdSdk/GetPlacesData": {
                Map<String, String> query = new HashMap<>();
                parseForm(exchange.getRequestURI().getRawQuery(), query);
                boolean known = ads.get("productId").getAsString().equals(query.get("ProductID"));
                body.addProperty("ResultCode", known ? "0" : "404");
                body.addProperty("ResultMessage", known ? "ok" : "no ads for this product");
                if (known) {
                    JsonObject data = new JsonObject();
                    data.add("places", JsonParser.parseString(gson.toJson(ads.get("places")).replace("{base}", baseUrl())));
                    body.add("Data", data);
                }
                break;
            }
            case "POST AdSdk/UploadStats": {
                byte[] raw = exchange.getRequestBody().readAllBytes();
                uploads.add(JsonParser.parseString(new String(Base64.getMimeDecoder().decode(raw), StandardCharsets.UTF_8)).getAsJsonObject());
                body.addProperty("ResultCode", "0");
                body.addProperty("ResultMessage", "ok");
                break;
            }
            default:
                // The SDK's HTTP layer (BBCallback) takes a status other than 2xx as a failure.
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
        }
        send(exchange, 200, "application/octet-stream", Base64.getEncoder().encode(gson.toJson(body).getBytes(StandardCharsets.UTF_8)));
    }

    /** The title of the page a house ad's config links to ("Exit: appPrivacyUrl"), or null when none does. */
    private static String adPage(JsonObject ads, String url) {
        for (JsonElement place : ads.getAsJsonArray("places")) {
            for (JsonElement unit : place.getAsJsonObject().getAsJsonArray("adUnitList")) {
                JsonArray own = unit.getAsJsonObject().getAsJsonArray("adOwnDataList");
                for (JsonElement ad : own == null ? new JsonArray() : own) {
                    for (Map.Entry<String, JsonElement> link : JsonParser.parseString(ad.getAsJsonObject().get("adConfig").getAsString())
                            .getAsJsonObject().entrySet()) {
                        if (link.getValue().isJsonPrimitive() && url.equals(link.getValue().getAsString())) {
                            return ad.getAsJsonObject().get("title").getAsString() + ": " + link.getKey();
                        }
                    }
                }
            }
        }
        return null;
    }

    /** The last two segments of a path, "IndexV6/GetColumnList" for "/x/IndexV6/GetColumnList". */
    static String endpoint(String path) {
        String[] parts = path.split("/");
        return parts.length < 2 ? path : parts[parts.length - 2] + "/" + parts[parts.length - 1];
    }

    private JsonElement answer(HttpExchange exchange, String endpoint, Map<String, String> q) {
        switch (endpoint) {
            case "IndexV6/GetColumnList": {
                JsonObject data = new JsonObject();
                data.add("indexColumnInfoList", catalog.get("columns"));
                return data;
            }
            case "CommonV6/GetPageData":
                return page(q.get("pageId"), intParam(q, "pageIndex", 0));
            case "IndexV6/GetRecommendPage":
                return page("recommend", intParam(q, "pageIndex", 0));
            case "MediaV6/GetSearchRecommend":
                return page("search", 0);
            case "CommonV6/GetAreaInfoData":
                return areaInfo(q.get("pageId"), q.get("areaId"), intParam(q, "pageIndex", 0));
            case "MediaV6/GetTopicDetail_MediaPage":
                return albumDetail(intParam(q, "topicID", 0), intParam(q, "pageIndex", 0), intParam(q, "pageSize", 20));
            case "MediaV6/PlayUrl":
                return playUrl(intParam(q, "albumID", 0), intParam(q, "videoID", 0), intParam(q, "retryCount", 0));
            case "MediaV6/Search2Keyword":
                return keywords(q.getOrDefault("keyword", ""), intParam(q, "pageSize", 10));
            case "MediaV6/Search":
                return search(q.getOrDefault("keyword", ""), intParam(q, "pageIndex", 0), intParam(q, "pageSize", 20));
            case "IPClient/GetIP": {
                JsonObject ip = new JsonObject();
                ip.addProperty("ip", exchange.getRemoteAddress().getAddress().getHostAddress());
                // The ISP name is always the fixed "loopback" here, whatever the caller's address,
                // unlike a real address lookup.
                ip.addProperty("ispName", "loopback");
                ip.addProperty("httpCode", 200);
                return ip;
            }
            case "AppConfig/GetConfig":
            case "AppConfig/GetConfigPageData": {
                JsonObject data = new JsonObject();
                String category = q.get("CategoryCode");
                JsonObject groups = new JsonObject();
                for (Map.Entry<String, JsonElement> group : catalog.getAsJsonObject("config").entrySet()) {
                    if (category == null || category.isEmpty() || category.equals(group.getKey())) {
                        groups.add(group.getKey(), configGroup(group.getValue().getAsJsonArray()));
                    }
                }
                data.add("configData", groups);
                JsonObject ver = new JsonObject();
                ver.addProperty("verID", catalog.get("configVersion").getAsString());
                ver.addProperty("isRelease", 1);
                data.add("verData", ver);
                return data;
            }
            case "OAuthApi/ProductPrivacyVer": {
                JsonObject ver = new JsonObject();
                ver.addProperty("updateVer", catalog.get("privacyVersion").getAsString());
                return ver;
            }
            case "OAuthApi/BatchAgreementVer": {
                // One entry per article type that the caller lists ("1, 20, 27"), each at the current version.
                JsonArray list = new JsonArray();
                for (String type : q.getOrDefault("ArticleTypes", "").split(",")) {
                    if (!type.trim().isEmpty()) {
                        JsonObject ver = new JsonObject();
                        ver.addProperty("articleType", Integer.parseInt(type.trim()));
                        ver.addProperty("id", Integer.parseInt(type.trim()));
                        ver.addProperty("updateVer", catalog.get("privacyVersion").getAsString());
                        list.add(ver);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("updateVerList", list);
                return data;
            }
            case "AppConfig/SoftUpdate": {
                // The package of the update config's target version, when the caller's version (VerID of
                // its client header) is older; nothing for a caller that is up to date.
                JsonObject update = new JsonObject();
                JsonObject target = catalog.getAsJsonObject("config").getAsJsonArray("updateConfig").get(0)
                        .getAsJsonObject().getAsJsonObject("data");
                int latest = target.get("targetUpdateVersion").getAsInt();
                JsonElement callerVersion = clientHeader(exchange).get("VerID");
                if (callerVersion != null && callerVersion.getAsInt() < latest) {
                    update.addProperty("downLoUrl", baseUrl() + "download/" + latest + ".apk");
                }
                return update;
            }
            default:
                // Ads, analytics, crash, switch and push uploads, sign-in and billing: accepted,
                // with no data (signed out, not VIP, unpaid).
                return new JsonObject();
        }
    }

    /** A config group's entries with their data as the JSON text the loaders parse, image URLs on this server. */
    private JsonArray configGroup(JsonArray entries) {
        JsonArray out = new JsonArray();
        for (JsonElement e : entries) {
            JsonObject entry = e.getAsJsonObject().deepCopy();
            entry.addProperty("data", gson.toJson(entry.get("data")).replace("{base}", baseUrl()));
            out.add(entry);
        }
        return out;
    }

    /** The caller's client header fields (ClientHeaderInfo); none when it sent none. */
    private JsonObject clientHeader(HttpExchange exchange) {
        try {
            return JsonParser.parseString(plain(exchange, exchange.getRequestHeaders().getFirst("ClientHeaderInfo"))).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** Text as sent, decrypted when the request marks XXTEA (Content-EncryptType 1) and it is Base64. */
    private String plain(HttpExchange exchange, String text) {
        if (text == null || !"1".equals(exchange.getRequestHeaders().getFirst("Content-EncryptType"))) {
            return text;
        }
        try {
            byte[] out = XxteaCipher.decrypt(Base64.getDecoder().decode(text.trim()), xxteaKey.getBytes(StandardCharsets.UTF_8));
            return out == null ? text : new String(out, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException notBase64) {
            return text;
        }
    }

    private JsonObject album(int id) {
        for (JsonElement e : catalog.getAsJsonArray("albums")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** One item of an area: the album as the page engine's DataBean. */
    private JsonObject item(JsonObject album) {
        int id = album.get("id").getAsInt();
        JsonObject item = new JsonObject();
        // A RouteInfo item's id is its route (the page engine's ConfigManager reads it as the router
        // info): it plays the album from its first episode (route.RouteDispatcher's native_videoalbum).
        item.addProperty("id", "action=native_videoalbum&topicId=" + id
                + "&videoId=" + album.getAsJsonArray("episodes").get(0).getAsJsonObject().get("id").getAsInt()
                + (album.has("parentCheck") ? "&ParentCheckType=1" : ""));
        item.addProperty("title", album.get("name").getAsString());
        item.addProperty("picUrl", baseUrl() + "img/" + id + ".png");
        item.addProperty("dataCode", "RouteInfo");
        item.addProperty("refID", String.valueOf(id));
        item.addProperty("albumId", id);
        item.addProperty("albumName", album.get("name").getAsString());
        JsonObject field = new JsonObject();
        field.addProperty("albumName", album.get("name").getAsString());
        field.addProperty("title", album.get("name").getAsString());
        field.addProperty("albumID", String.valueOf(id));
        field.addProperty("mediaCount", album.getAsJsonArray("episodes").size());
        field.addProperty("intro", album.get("info").getAsString());
        item.add("fieldData", field);
        return item;
    }

    private JsonObject area(String pageId, JsonObject spec) {
        JsonObject area = new JsonObject();
        area.addProperty("areaID", spec.get("areaID").getAsString());
        area.addProperty("areaName", spec.get("areaName").getAsString());
        area.addProperty("moduleCode", spec.get("moduleCode").getAsString());
        JsonObject style = new JsonObject();
        style.addProperty("layout", spec.get("layout").getAsString());
        style.addProperty("headerTitle", spec.get("areaName").getAsString());
        style.addProperty("headerShow", 1);
        style.add("fieldData", new JsonObject());
        area.add("style", style);
        JsonArray data = new JsonArray();
        for (JsonElement id : spec.getAsJsonArray("albums")) {
            JsonObject album = album(id.getAsInt());
            if (album != null) {
                JsonObject item = item(album);
                item.addProperty("pageId", pageId);
                item.addProperty("areaId", spec.get("areaID").getAsString());
                data.add(item);
            }
        }
        // Items of other kinds (a page, a web link) as the catalogue gives them, with links on this server.
        for (JsonElement link : spec.has("links") ? spec.getAsJsonArray("links") : new JsonArray()) {
            JsonObject item = JsonParser.parseString(gson.toJson(link).replace("{base}", baseUrl())).getAsJsonObject();
            item.addProperty("picUrl", baseUrl() + "img/" + spec.get("areaID").getAsString() + "-" + data.size() + ".png");
            item.addProperty("pageId", pageId);
            item.addProperty("areaId", spec.get("areaID").getAsString());
            data.add(item);
        }
        area.add("data", data);
        return area;
    }

    /** A page's areas, AREAS_PER_PAGE at a time; a page index past the end gives no areas. */
    private JsonElement page(String pageId, int pageIndex) {
        JsonObject spec = pageId == null ? null : catalog.getAsJsonObject("pages").getAsJsonObject(pageId);
        if (spec == null) {
            return null;
        }
        JsonArray areas = spec.getAsJsonArray("areas");
        JsonArray out = new JsonArray();
        for (int i = pageIndex * AREAS_PER_PAGE; i < Math.min(areas.size(), (pageIndex + 1) * AREAS_PER_PAGE); i++) {
            out.add(area(pageId, areas.get(i).getAsJsonObject()));
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageID", pageId);
        JsonObject field = new JsonObject();
        field.addProperty("bgColor", spec.has("bgColor") ? spec.get("bgColor").getAsString() : "#202840");
        page.add("pageFieldData", field);
        page.add("areaData", out);
        return page;
    }

    /** An area's items, all on its first page (pageIndex 0); a later page has none. */
    private JsonElement areaInfo(String pageId, String areaId, int pageIndex) {
        JsonObject spec = pageId == null ? null : catalog.getAsJsonObject("pages").getAsJsonObject(pageId);
        if (spec == null) {
            return null;
        }
        for (JsonElement e : spec.getAsJsonArray("areas")) {
            if (e.getAsJsonObject().get("areaID").getAsString().equals(areaId)) {
                JsonObject info = new JsonObject();
                info.add("data", pageIndex == 0 ? area(pageId, e.getAsJsonObject()).get("data") : new JsonArray());
                return info;
            }
        }
        return null;
    }

    /** An album and one page of its episodes; pageIndex counts from 0. */
    private JsonElement albumDetail(int albumId, int pageIndex, int pageSize) {
        JsonObject album = album(albumId);
        if (album == null) {
            return null;
        }
        JsonArray episodes = album.getAsJsonArray("episodes");
        JsonArray list = new JsonArray();
        int from = Math.max(0, pageIndex) * pageSize;
        for (int i = from; i < Math.min(episodes.size(), from + pageSize); i++) {
            JsonObject ep = episodes.get(i).getAsJsonObject();
            JsonObject video = new JsonObject();
            video.addProperty("ID", ep.get("id").getAsInt());
            video.addProperty("name", ep.get("name").getAsString());
            video.addProperty("no", i + 1);
            video.addProperty("img", baseUrl() + "img/" + ep.get("id").getAsInt() + ".png");
            video.addProperty("playLen", ep.get("seconds").getAsString());
            video.addProperty("albumId", albumId);
            video.addProperty("albumName", album.get("name").getAsString());
            // The album's languages; the first is the default, and the one a watch record keeps
            // (playLangs), where the app's own default language, Chinese, stands as empty.
            JsonArray langs = album.getAsJsonArray("langs");
            String lang = langs.get(0).getAsString();
            video.addProperty("lang", String.join(",", gson.fromJson(langs, String[].class)));
            video.addProperty("defaultLang", lang);
            video.addProperty("defaultLangRaw", lang);
            video.addProperty("playLangs", "zh".equals(lang) ? "" : lang);
            list.add(video);
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("albumId", albumId);
        detail.addProperty("Name", album.get("name").getAsString());
        detail.addProperty("Img", baseUrl() + "img/" + albumId + ".png");
        detail.addProperty("Info", album.get("info").getAsString());
        detail.addProperty("MediaCount", episodes.size());
        detail.addProperty("PageIndex", pageIndex);
        detail.addProperty("pageSize", pageSize);
        detail.addProperty("IsRelease", 1);
        detail.add("list", list);
        return detail;
    }

    /**
     * The play URL of an episode of the album, unknown ids get none. The album's "media" lists the
     * copies that the app gets in turn as it retries (retryCount): a plain "file" (fileType 0, the
     * player's plain file), a "stream" (fileType 1, HLS: a playlist and its segments), or a copy this
     * server no longer holds ("gone": its URL is not found); canRetry says whether another follows.
     */
    private JsonElement playUrl(int albumId, int videoId, int retryCount) {
        JsonObject album = album(albumId);
        JsonObject ep = episode(album, videoId);
        if (ep == null) {
            return null;
        }
        JsonArray media = album.getAsJsonArray("media");
        int copy = Math.min(Math.max(0, retryCount), media.size() - 1);
        boolean stream = "stream".equals(media.get(copy).getAsString());
        JsonObject url = new JsonObject();
        url.addProperty("playUrl", baseUrl() + "media/" + (copy > 0 ? copy + "/" : "") + videoId + (stream ? ".m3u8" : ".wav"));
        url.addProperty("fileType", stream ? 1 : 0);
        url.addProperty("duration", ep.get("seconds").getAsInt());
        url.addProperty("lang", album.getAsJsonArray("langs").get(0).getAsString());
        url.addProperty("canRetry", copy + 1 < media.size() ? 1 : 0);
        return url;
    }

    private static JsonObject episode(JsonObject album, int videoId) {
        for (JsonElement e : album == null ? new JsonArray() : album.getAsJsonArray("episodes")) {
            if (e.getAsJsonObject().get("id").getAsInt() == videoId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * A copy of an episode's media, /media/[copy/]id.wav, .m3u8 or id-n.aac, as its album's "media"
     * holds it; null when it holds no such copy.
     */
    private byte[] media(String path) {
        Matcher m = Pattern.compile("/media/(?:(\\d+)/)?(\\d+)(?:-(\\d+))?\\.(wav|m3u8|aac)").matcher(path);
        if (!m.matches()) {
            return null;
        }
        int videoId = Integer.parseInt(m.group(2));
        for (JsonElement a : catalog.getAsJsonArray("albums")) {
            JsonObject ep = episode(a.getAsJsonObject(), videoId);
            JsonArray media = a.getAsJsonObject().getAsJsonArray("media");
            int copy = m.group(1) == null ? 0 : Integer.parseInt(m.group(1));
            if (ep == null || copy >= media.size()) {
                continue;
            }
            String kind = media.get(copy).getAsString();
            int seconds = ep.get("seconds").getAsInt();
            if ("file".equals(kind) && "wav".equals(m.group(4)) && m.group(3) == null) {
                return wave(seconds);
            } else if ("stream".equals(kind) && "m3u8".equals(m.group(4)) && m.group(3) == null) {
                return playlist(copy, videoId, seconds);
            } else if ("stream".equals(kind) && "aac".equals(m.group(4)) && m.group(3) != null) {
                return segment(seconds, Integer.parseInt(m.group(3)));
            }
        }
        return null;
    }

    private static boolean matches(String name, String keyword) {
        return !keyword.isEmpty() && name.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    private JsonElement keywords(String keyword, int pageSize) {
        JsonArray words = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray("albums")) {
            JsonObject album = e.getAsJsonObject();
            if (words.size() < pageSize && matches(album.get("name").getAsString(), keyword)) {
                JsonObject word = new JsonObject();
                word.addProperty("wordID", album.get("id").getAsInt());
                word.addProperty("word", album.get("name").getAsString());
                words.add(word);
            }
        }
        JsonObject data = new JsonObject();
        data.add("wordList", words);
        return data;
    }

    /** Albums whose name, and episodes whose name, hold the keyword; one page (from 0) of each. */
    private JsonElement search(String keyword, int pageIndex, int pageSize) {
        JsonArray topics = new JsonArray();
        JsonArray media = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray("albums")) {
            JsonObject album = e.getAsJsonObject();
            if (matches(album.get("name").getAsString(), keyword)) {
                JsonObject topic = new JsonObject();
                topic.addProperty("ID", album.get("id").getAsInt());
                topic.addProperty("Name", album.get("name").getAsString());
                topic.addProperty("Img", baseUrl() + "img/" + album.get("id").getAsInt() + ".png");
                topic.addProperty("VideoCount", album.getAsJsonArray("episodes").size());
                topics.add(topic);
            }
            for (JsonElement v : album.getAsJsonArray("episodes")) {
                JsonObject ep = v.getAsJsonObject();
                if (matches(ep.get("name").getAsString(), keyword)) {
                    JsonObject one = new JsonObject();
                    one.addProperty("MediaID", ep.get("id").getAsInt());
                    one.addProperty("Name", ep.get("name").getAsString());
                    one.addProperty("TopicID", album.get("id").getAsInt());
                    one.addProperty("TopicName", album.get("name").getAsString());
                    one.addProperty("Img", baseUrl() + "img/" + ep.get("id").getAsInt() + ".png");
                    media.add(one);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("topicList", slice(topics, pageIndex, pageSize));
        data.add("mediaList", slice(media, pageIndex, pageSize));
        data.addProperty("recordCount", topics.size() + media.size());
        return data;
    }

    private static JsonArray slice(JsonArray all, int pageIndex, int pageSize) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, pageIndex) * pageSize;
        for (int i = from; i < Math.min(all.size(), from + pageSize); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** A solid square whose colour follows the id in the path, so items tell apart. */
    private static byte[] image(String path) throws IOException {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                img.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The episode's length of silence as 8 kHz mono G.711 mu-law in a WAV file. */
    private static byte[] wave(int seconds) {
        int samples = RATE * seconds;
        byte[] wav = new byte[44 + samples];
        String[] tags = {"RIFF", "WAVE", "fmt ", "data"};
        int[] at = {0, 8, 12, 36};
        for (int t = 0; t < tags.length; t++) {
            System.arraycopy(tags[t].getBytes(StandardCharsets.US_ASCII), 0, wav, at[t], 4);
        }
        int[][] fields = {{4, 36 + samples, 4}, {16, 16, 4}, {20, 7, 2}, {22, 1, 2}, {24, RATE, 4}, {28, RATE, 4}, {32, 1, 2}, {34, 8, 2}, {40, samples, 4}};
        for (int[] f : fields) {
            for (int b = 0; b < f[2]; b++) {
                wav[f[0] + b] = (byte) (f[1] >> (8 * b));
            }
        }
        java.util.Arrays.fill(wav, 44, wav.length, (byte) 0xFF);
        return wav;
    }

    /** AAC frames (1024 samples at 8 kHz) in the episode's length; a segment holds up to 32. */
    private static int frames(int seconds) {
        return (seconds * RATE + 1023) / 1024;
    }

    private static final int FRAMES_PER_SEGMENT = 32;

    /**
     * The HLS playlist of a streamed episode: its segments of AAC frames, each with its length, as
     * absolute URLs on this server (the app's HLS cache proxies those alone).
     */
    private byte[] playlist(int copy, int videoId, int seconds) {
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:"
                + (FRAMES_PER_SEGMENT * 1024 + RATE - 1) / RATE + "\n#EXT-X-MEDIA-SEQUENCE:0\n");
        for (int n = 0; n * FRAMES_PER_SEGMENT < frames(seconds); n++) {
            int count = Math.min(FRAMES_PER_SEGMENT, frames(seconds) - n * FRAMES_PER_SEGMENT);
            m3u8.append(String.format(Locale.ROOT, "#EXTINF:%.3f,\n%smedia/%s%d-%d.aac\n", count * 1024.0 / RATE,
                    baseUrl(), copy > 0 ? copy + "/" : "", videoId, n));
        }
        return m3u8.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * Segment n of a streamed episode (null past its end): ADTS frames of AAC-LC silence, 8 kHz mono.
     * Each frame is a 7-byte header and a raw block of one channel element with no scale factor
     * bands (silence), then the end element.
     */
    private static byte[] segment(int seconds, int n) {
        int count = Math.min(FRAMES_PER_SEGMENT, frames(seconds) - n * FRAMES_PER_SEGMENT);
        if (count <= 0) {
            return null;
        }
        // single_channel_element: id 0, tag 0, global_gain 100, ics_info all zero (long window,
        // max_sfb 0), no pulse, TNS or gain control data; then ID_END (7) on the last three bits.
        int block = (100 << 17) | 7;
        int length = 7 + 4;
        byte[] frame = {(byte) 0xFF, (byte) 0xF1, (byte) ((1 << 6) | (11 << 2)), (byte) ((1 << 6) | (length >> 11)),
                (byte) (length >> 3), (byte) (((length & 7) << 5) | 0x1F), (byte) 0xFC,
                (byte) (block >> 24), (byte) (block >> 16), (byte) (block >> 8), (byte) block};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < count; i++) {
            out.write(frame, 0, frame.length);
        }
        return out.toByteArray();
    }

    private static int intParam(Map<String, String> q, String name, int def) {
        try {
            return Integer.parseInt(q.get(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Query parameters, and those of a form or JSON-object body (decrypted when encrypted). */
    private Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> map = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), map);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String text = plain(exchange, new String(body, StandardCharsets.UTF_8).trim()).trim();
        if (text.startsWith("{")) {
            try {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    map.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } catch (RuntimeException ignored) {
                // not JSON after all: no parameters from the body
            }
        } else if (text.contains("=")) {
            parseForm(text, map);
        }
        return map;
    }

    private static void parseForm(String raw, Map<String, String> map) {
        if (raw == null) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
