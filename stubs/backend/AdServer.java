package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad SDK's server (placement config and stats upload at the placeholder ad host),
 * which can't be had here. It listens on this machine only. Bodies go both ways as Base64 of the
 * bytes the host's net callback (AdConfig.INetCallBack) encrypts; this stand-in applies no cipher
 * of its own, so it serves a host whose callback passes the bytes through.
 * GET AdSdk/GetPlacesData answers the placements of stubs/backend/ads.json whose productIds list
 * holds the ProductID parameter (or that list none), in the server's ResultCode/ResultMessage/Data
 * envelope. POST AdSdk/UploadStats accepts a stats batch and keeps it for uploads().
 */
public final class AdServer {
    private static final String ADS = "stubs/backend/ads.json";

    private final HttpServer server;
    private final JsonObject ads;
    private final Gson gson = new Gson();
    private final List<JsonObject> uploads = Collections.synchronizedList(new ArrayList<>());

    private AdServer(HttpServer server, JsonObject ads) {
        this.server = server;
        this.ads = ads;
    }

    /** Starts the server on a free loopback port. */
    public static AdServer start() throws IOException {
        JsonObject ads;
        try (InputStreamReader reader = new InputStreamReader(Files.newInputStream(new File(ADS).toPath()), StandardCharsets.UTF_8)) {
            ads = JsonParser.parseReader(reader).getAsJsonObject();
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AdServer adServer = new AdServer(http, ads);
        http.createContext("/", adServer::handle);
        http.start();
        return adServer;
    }

    /** The base URL that the ad host setting is pointed at, ending with a slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The stats batches received so far, decoded. */
    public List<JsonObject> uploads() {
        synchronized (uploads) {
            return new ArrayList<>(uploads);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            JsonObject body = new JsonObject();
            if (path.endsWith("/AdSdk/GetPlacesData")) {
                String productId = query(exchange.getRequestURI().getRawQuery(), "ProductID");
                body.addProperty("ResultCode", "0");
                body.addProperty("ResultMessage", "ok");
                body.add("Data", placements(productId));
            } else if (path.endsWith("/AdSdk/UploadStats")) {
                byte[] raw = exchange.getRequestBody().readAllBytes();
                JsonObject batch = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(raw), StandardCharsets.UTF_8)).getAsJsonObject();
                uploads.add(batch);
                body.addProperty("ResultCode", "0");
                body.addProperty("ResultMessage", "ok");
            } else {
                send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, Base64.getEncoder().encode(gson.toJson(body).getBytes(StandardCharsets.UTF_8)));
        } catch (RuntimeException e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The config for one product: its placements, the setting entries and the upload interval. */
    private JsonObject placements(String productId) {
        JsonArray places = new JsonArray();
        for (JsonElement e : ads.getAsJsonArray("places")) {
            JsonObject place = e.getAsJsonObject().deepCopy();
            JsonArray products = place.has("productIds") ? (JsonArray) place.remove("productIds") : null;
            if (products == null || products.size() == 0 || products.toString().contains("\"" + productId + "\"")) {
                places.add(place);
            }
        }
        JsonObject data = new JsonObject();
        data.add("places", places);
        data.add("configInfos", ads.get("configInfos"));
        data.add("trafficPlatFormID", ads.get("trafficPlatFormID"));
        data.add("batchSendInterval", ads.get("batchSendInterval"));
        return data;
    }

    private static String query(String raw, String name) {
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return "";
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
