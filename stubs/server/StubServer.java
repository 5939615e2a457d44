// Stands in for the ad serving server (auth, serving, priority, ARPM and collect APIs): a small HTTPS server on this machine.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Answers from the JSON files in stubs/server/data (sites and zones, see notes) by the request's
 * parameters, on port 443 of the addresses that the serving domain and the collect host resolve
 * to. Every collect POST is recorded, and so is every request line.
 */
public class StubServer {

    public static final String DOMAIN = "demo-serving-bidmad.example";
    public static final String[] HOSTS = {DOMAIN, "appinfo.example"};
    public static final String DATA_DIR = "stubs/server/data";

    private static final List<HttpsServer> servers = new ArrayList<>();
    private static final List<String> collected = new ArrayList<>();
    private static final List<String> requests = new ArrayList<>();
    private static JsonObject sites = new JsonObject();
    private static JsonObject zones = new JsonObject();

    public static synchronized void start() throws Exception {
        if (!servers.isEmpty()) {
            return;
        }
        loadData();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        // init the JDK's TLS classes now: started from a Robolectric @BeforeClass this is the JDK's context, and by the
        // first connection Robolectric has put Conscrypt first, whose EC parameters break the JDK's TLS class init
        ssl.createSSLEngine();

        Set<InetAddress> addresses = new LinkedHashSet<>();
        for (String host : HOSTS) {
            addresses.add(InetAddress.getByName(host));
        }
        for (InetAddress address : addresses) {
            HttpsServer s = HttpsServer.create(new InetSocketAddress(address, 443), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.createContext("/", StubServer::handle);
            s.start();
            servers.add(s);
        }
    }

    public static synchronized void stop() {
        for (HttpsServer s : servers) {
            s.stop(0);
        }
        servers.clear();
    }

    /** The JSON bodies posted to /app_collect.php, in arrival order. */
    public static List<String> collected() {
        synchronized (collected) {
            return new ArrayList<>(collected);
        }
    }

    /** Every request's path and query, in arrival order. */
    public static List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public static void clear() {
        synchronized (collected) {
            collected.clear();
        }
        synchronized (requests) {
            requests.clear();
        }
    }

    private static void loadData() throws Exception {
        JsonObject allSites = new JsonObject();
        JsonObject allZones = new JsonObject();
        File[] files = new File(DATA_DIR).listFiles((dir, name) -> name.endsWith(".json"));
        Arrays.sort(files);
        for (File f : files) {
            try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
                JsonObject o = JsonParser.parseReader(r).getAsJsonObject();
                merge(allSites, o.getAsJsonObject("sites"));
                merge(allZones, o.getAsJsonObject("zones"));
            }
        }
        sites = allSites;
        zones = allZones;
    }

    private static void merge(JsonObject into, JsonObject from) {
        if (from != null) {
            for (Map.Entry<String, JsonElement> e : from.entrySet()) {
                into.add(e.getKey(), e.getValue());
            }
        }
    }

    private static void handle(HttpExchange ex) {
        try {
            String query = ex.getRequestURI().getRawQuery();
            String path = ex.getRequestURI().getPath();
            synchronized (requests) {
                requests.add(query == null ? path : path + "?" + query);
            }
            Map<String, String> p = params(query);
            JsonObject answer;
            switch (path) {
                case "/api/bidmadAuthCheck.php":
                    answer = auth(p.get("sid"));
                    break;
                case "/serving/ms3.php":
                    answer = serving(p.get("area_idx"));
                    break;
                case "/api/bidmadPriorityInfo.php":
                    answer = priority(p.get("sid"));
                    break;
                case "/api/bidmadArpmArea.php":
                    answer = arpmArea(p.get("sid"));
                    break;
                case "/api/bidmadArpmInfo.php":
                    answer = arpmInfo(p.get("aidx"));
                    break;
                case "/app_collect.php":
                    answer = collect(ex);
                    break;
                default:
                    send(ex, 404, "{}");
                    return;
            }
            if (answer == null) {
                send(ex, 400, "{\"status\":\"400\"}");
            } else {
                send(ex, 200, answer.toString());
            }
        } catch (Exception e) {
            try {
                send(ex, 500, "{\"status\":\"500\"}");
            } catch (Exception ignored) {
                // the client is gone
            }
        }
    }

    private static Map<String, String> params(String query) throws Exception {
        Map<String, String> p = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    p.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return p;
    }

    private static void send(HttpExchange ex, int code, String body) throws Exception {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static JsonObject status(String code) {
        JsonObject o = new JsonObject();
        o.addProperty("status", code);
        return o;
    }

    private static JsonObject auth(String sid) {
        if (sid == null) {
            return null;
        }
        JsonObject site = sites.getAsJsonObject(sid);
        JsonObject o = status(site == null ? "401" : "200");
        JsonObject result = new JsonObject();
        if (site != null) {
            for (String key : new String[]{"preload", "arpm", "testtool"}) {
                result.addProperty(key, site.has(key) && site.get(key).getAsBoolean());
            }
        }
        o.add("result", result);
        return o;
    }

    private static JsonObject serving(String zoneId) {
        if (zoneId == null) {
            return null;
        }
        JsonObject zone = zones.getAsJsonObject(zoneId);
        JsonObject o = status(zone == null ? "404" : "200");
        JsonArray result = new JsonArray();
        if (zone != null && zone.has("ads")) {
            String ssid = UUID.randomUUID().toString();
            for (JsonElement ad : zone.getAsJsonArray("ads")) {
                JsonObject entry = ad.getAsJsonObject().deepCopy();
                if (!entry.has("ssid")) {
                    entry.addProperty("ssid", ssid);
                }
                result.add(entry);
            }
        }
        o.add("result", result);
        return o;
    }

    private static List<Map.Entry<String, JsonObject>> zonesOf(String sid) {
        List<Map.Entry<String, JsonObject>> list = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : zones.entrySet()) {
            JsonObject zone = e.getValue().getAsJsonObject();
            if (zone.has("site") && zone.get("site").getAsString().equals(sid)) {
                list.add(new HashMap.SimpleEntry<>(e.getKey(), zone));
            }
        }
        return list;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static JsonObject priority(String sid) {
        if (sid == null) {
            return null;
        }
        if (!sites.has(sid)) {
            JsonObject o = status("404");
            o.add("result", new JsonObject());
            return o;
        }
        JsonArray info = new JsonArray();
        for (Map.Entry<String, JsonObject> e : zonesOf(sid)) {
            String type = str(e.getValue(), "adtype");
            if (e.getValue().has("priority") && (type.equals("reward") || type.equals("interstitial"))) {
                JsonObject item = new JsonObject();
                item.addProperty("adtype", type);
                item.addProperty(e.getKey(), e.getValue().get("priority").getAsString());
                info.add(item);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("priority_yn", info.size() > 0 ? "Y" : "N");
        result.add("priority_info", info);
        JsonObject o = status("200");
        o.add("result", result);
        return o;
    }

    private static JsonObject arpmArea(String sid) {
        if (sid == null) {
            return null;
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonObject> e : zonesOf(sid)) {
            JsonObject z = new JsonObject();
            z.addProperty("area_idx", e.getKey());
            z.addProperty("area_name", str(e.getValue(), "name"));
            z.addProperty("adtype", str(e.getValue(), "adtype"));
            z.addProperty("width", str(e.getValue(), "width"));
            z.addProperty("height", str(e.getValue(), "height"));
            list.add(z);
        }
        JsonObject result = new JsonObject();
        result.add("zones", list);
        JsonObject o = status(sites.has(sid) ? "200" : "404");
        o.add("result", result);
        return o;
    }

    private static JsonObject arpmInfo(String zoneId) {
        if (zoneId == null) {
            return null;
        }
        JsonObject zone = zones.getAsJsonObject(zoneId);
        if (zone == null) {
            return status("404");
        }
        JsonArray order = new JsonArray();
        JsonArray ecpm = new JsonArray();
        JsonArray fill = new JsonArray();
        for (JsonElement ad : zone.has("ads") ? zone.getAsJsonArray("ads") : new JsonArray()) {
            String network = str(ad.getAsJsonObject(), "adtype");
            order.add(network);
            ecpm.add(str(ad.getAsJsonObject(), "price"));
            fill.add(fillRate(zoneId, network));
        }
        JsonObject area = new JsonObject();
        area.addProperty("area_idx", zoneId);
        area.addProperty("area_nm", str(zone, "name"));
        area.addProperty("cfs_site", str(zone, "site"));
        area.addProperty("type", str(zone, "adtype"));
        area.addProperty("ci_tier", "");
        area.addProperty("ci_site_nm", str(zone, "site"));
        area.addProperty("site_nm", str(zone, "site"));
        area.addProperty("op_type", "waterfall");
        area.add("ad_order", order);
        area.add("ad_ecpm", ecpm);
        area.add("ad_fill", fill);
        JsonObject date = new JsonObject();
        date.addProperty("sd", LocalDate.now().minusDays(7).toString());
        date.addProperty("ed", LocalDate.now().toString());
        JsonObject o = status("200");
        o.add("area_info", area);
        o.add("date", date);
        return o;
    }

    /** Loads per hundred requests of one network in one zone, from the recorded events. */
    private static int fillRate(String zoneId, String network) {
        int req = 0;
        int load = 0;
        for (String body : collected()) {
            JsonObject e = JsonParser.parseString(body).getAsJsonObject();
            if (zoneId.equals(str(e, "zoneid")) && network.equals(str(e, "network"))) {
                if ("req".equals(str(e, "logtype"))) {
                    req++;
                } else if ("load".equals(str(e, "logtype"))) {
                    load++;
                }
            }
        }
        return req == 0 ? 0 : load * 100 / req;
    }

    private static JsonObject collect(HttpExchange ex) throws Exception {
        if (!"POST".equals(ex.getRequestMethod())) {
            return null;
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonParser.parseString(body).getAsJsonObject();
        synchronized (collected) {
            collected.add(body);
        }
        return status("200");
    }
}
