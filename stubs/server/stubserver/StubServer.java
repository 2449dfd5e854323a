// Stands in for every remote server the app calls: radar, app info, export upload and the game server.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {
    private final HttpServer server;
    private final Map<String, String> files = new ConcurrentHashMap<>();
    private final Map<String, String> userData = new ConcurrentHashMap<>();
    private final JSONArray radar;
    private final JSONArray accounts;

    private StubServer() throws Exception {
        radar = new JSONArray(read(StubServer.class.getResourceAsStream("data/radar.json")));
        accounts = new JSONArray(read(StubServer.class.getResourceAsStream("data/accounts.json")));
        put("appinfo/info.json", read(StubServer.class.getResourceAsStream("data/appinfo/info.json")));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("pelrovel.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    public static StubServer start() {
        try {
            return new StubServer();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("pelrovel.server");
    }

    public void put(String path, String body) {
        files.put(path, body);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            boolean post = "POST".equals(ex.getRequestMethod());
            if (path.equals("pokemon") && !post) {
                send(ex, 200, nearby(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lng"))).toString());
            } else if (path.equals("userdata") && post) {
                String body = read(ex.getRequestBody());
                userData.put(new JSONObject(body).get("id").toString(), body);
                send(ex, 200, "{\"status\":\"ok\"}");
            } else if (path.equals("userdata") && userData.containsKey(q.get("id"))) {
                send(ex, 200, userData.get(q.get("id")));
            } else if (path.equals("login") && post) {
                JSONObject answer = login(new JSONObject(read(ex.getRequestBody())));
                String failed = "{\"error\":\"Invalid credentials\"}";
                send(ex, answer == null ? 401 : 200, answer == null ? failed : answer.toString());
            } else if (files.containsKey(path) && !post) {
                send(ex, 200, files.get(path));
            } else {
                send(ex, 404, "{\"error\":\"Not found\"}");
            }
        } catch (Exception e) {
            send(ex, 400, JSONObject.quote(e.toString()));
        }
    }

    private JSONArray nearby(double lat, double lng) throws Exception {
        JSONArray out = new JSONArray();
        long now = System.currentTimeMillis();
        for (int i = 0; i < radar.length(); i++) {
            JSONObject r = radar.getJSONObject(i);
            double la = r.getDouble("Latitude"), ln = r.getDouble("Longitude");
            double dLat = Math.toRadians(la - lat), dLng = Math.toRadians(ln - lng);
            double h = Math.pow(Math.sin(dLat / 2), 2)
                    + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(la)) * Math.pow(Math.sin(dLng / 2), 2);
            if (2 * 6371 * Math.asin(Math.sqrt(h)) <= 5) {
                out.put(new JSONObject().put("PokemonID", r.getInt("PokemonID")).put("Latitude", la)
                        .put("Longitude", ln).put("CreationTimeMs", now - r.getLong("SecondsAgo") * 1000));
            }
        }
        return out;
    }

    private JSONObject login(JSONObject cred) throws Exception {
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject a = accounts.getJSONObject(i);
            boolean byCode = cred.has("code") && cred.getString("code").equals(a.getString("code"));
            boolean byName = cred.has("username") && cred.getString("username").equals(a.getString("username"))
                    && cred.optString("password").equals(a.getString("password"));
            if (byCode || byName) {
                return new JSONObject().put("profile", new JSONObject().put("level", a.getInt("level"))
                        .put("stardust", a.getInt("stardust")))
                        .put("pokemons", a.getJSONArray("pokemons")).put("species", a.getJSONObject("species"));
            }
        }
        return null;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) {
                    q.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
