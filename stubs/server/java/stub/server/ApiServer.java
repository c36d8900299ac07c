// Stand-in for the app's API server, used by the tests and runnable by hand
// (java stub.server.ApiServer [port]). Answers are computed from data.json and the request.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

public class ApiServer {
    private static final String[] ROW_FIELDS =
            {"enterpriseName", "status", "code", "recSugTime", "address", "linkman", "telNo"};

    /** The stand-in's own CA: its server certificates are issued by it, and a client trusts them where it trusts it. */
    public static final HeldCertificate CA = new HeldCertificate.Builder()
            .commonName("stand-in CA").certificateAuthority(0).build();

    private final JsonObject data;
    private final Set<String> tokens = Collections.synchronizedSet(new HashSet<String>());
    private final byte[] apk;
    private volatile String latestVersion;
    private MockWebServer server;
    private String baseUrl;

    public ApiServer() {
        try (Reader r = new InputStreamReader(
                ApiServer.class.getResourceAsStream("/stub/server/data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
            apk = makeApk();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        latestVersion = data.get("latestVersion").getAsString();
    }

    public String start(int port) throws IOException {
        HeldCertificate cert = new HeldCertificate.Builder()
                .commonName("127.0.0.1")
                .addSubjectAlternativeName("127.0.0.1")
                .addSubjectAlternativeName("localhost")
                .signedBy(CA)
                .build();
        HandshakeCertificates certs = new HandshakeCertificates.Builder()
                .heldCertificate(cert, CA.certificate()).build();
        server = new MockWebServer();
        server.useHttps(certs.sslSocketFactory(), false);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), port);
        baseUrl = "https://127.0.0.1:" + server.getPort() + "/";
        return baseUrl;
    }

    public void shutdown() {
        try {
            if (server != null) server.shutdown();
        } catch (IOException ignored) {
        }
    }

    public void setLatestVersion(String v) {
        latestVersion = v;
    }

    public static void main(String[] args) throws Exception {
        ApiServer s = new ApiServer();
        String url = s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8443);
        System.out.println("API server at " + url + ", its certificate issued by this CA:\n" + CA.certificatePem());
        for (JsonElement u : s.data.getAsJsonArray("users")) {
            JsonObject o = u.getAsJsonObject();
            System.out.println("  user " + str(o, "mobile") + " / " + str(o, "password") + " (" + str(o, "name") + ")");
        }
        Thread.currentThread().join();
    }

    private MockResponse handle(RecordedRequest req) {
        HttpUrl url = req.getRequestUrl();
        String path = url.encodedPath();
        String method = req.getMethod();
        Map<String, String> form = parseForm(req.getBody().readUtf8());

        if ("GET".equals(method) && "/files/solrevio.apk".equals(path)) {
            return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                    .setBody(new Buffer().write(apk));
        }
        if ("POST".equals(method) && "/mobilelogin".equals(path)) {
            for (JsonElement u : data.getAsJsonArray("users")) {
                JsonObject o = u.getAsJsonObject();
                if (str(o, "mobile").equals(form.get("mobile")) && str(o, "password").equals(form.get("password"))) {
                    String token = UUID.randomUUID().toString().replace("-", "");
                    tokens.add(token);
                    return json(0, new JsonPrimitive(token));
                }
            }
            return new MockResponse().setResponseCode(401);
        }
        String token = req.getHeader("TK-AUTH-TOKEN");
        if (token == null || !tokens.contains(token)) return new MockResponse().setResponseCode(401);

        if ("GET".equals(method)) {
            if ("/mobilecheck".equals(path)) {
                String v = url.queryParameter("v");
                return json(compareVersions(v == null ? "" : v, latestVersion) < 0 ? 1 : 0, JsonNull.INSTANCE);
            }
            if (path.startsWith("/mobile/chat/")) {
                JsonObject t = findTask(path.substring("/mobile/chat/".length()));
                if (t == null) return new MockResponse().setResponseCode(404);
                return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                        .setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>视频连线</title></head>"
                                + "<body><h1>" + str(t, "enterpriseName") + "</h1><p>任务 " + str(t, "code")
                                + " 视频连线</p></body></html>");
            }
        } else if ("POST".equals(method)) {
            switch (path) {
                case "/mobile/task/statistics": return statistics();
                case "/mobile/task": return tasks(form);
                case "/mobile/task/info": return info(form.get("id"));
                case "/mobile/task/items": return json(0, items());
                default: break;
            }
        }
        return new MockResponse().setResponseCode(404);
    }

    private MockResponse statistics() {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("taskTypes")) {
            String code = str(e.getAsJsonObject(), "code");
            int yfp = 0, ywc = 0;
            for (JsonElement te : data.getAsJsonArray("tasks")) {
                JsonObject t = te.getAsJsonObject();
                if (!code.equals(str(t, "type"))) continue;
                if ("yfp".equals(str(t, "status"))) yfp++;
                if ("ywc".equals(str(t, "status"))) ywc++;
            }
            JsonObject s = new JsonObject();
            s.addProperty("name", str(e.getAsJsonObject(), "name"));
            s.addProperty("yfp", yfp);
            s.addProperty("ywc", ywc);
            out.add(s);
        }
        return json(0, out);
    }

    private MockResponse tasks(Map<String, String> f) {
        String status = f.get("status"), type = f.get("taskType"), item = f.get("taskItem"), key = f.get("key");
        int page = Math.max(1, toInt(f.get("page"), 1)), size = Math.max(1, toInt(f.get("size"), 10));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement te : data.getAsJsonArray("tasks")) {
            JsonObject t = te.getAsJsonObject();
            if (status != null && !status.equals(str(t, "status"))) continue;
            if (!isEmpty(type) && !type.equals(str(t, "type"))) continue;
            if (!isEmpty(item) && !item.equals(str(t, "item"))) continue;
            if (!isEmpty(key) && !(str(t, "enterpriseName").contains(key) || str(t, "code").contains(key)
                    || itemName(t).contains(key) || str(t, "address").contains(key))) continue;
            hits.add(t);
        }
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) out.add(row(hits.get(i)));
        return json(0, out);
    }

    private MockResponse info(String id) {
        JsonObject t = findTask(id);
        if (t == null) return json(1, JsonNull.INSTANCE);
        JsonObject d = row(t);
        d.addProperty("enterpriseAddress", str(t, "enterpriseAddress"));
        d.addProperty("acceptTime", str(t, "acceptTime"));
        d.addProperty("taskSupple", str(t, "taskSupple"));
        boolean chat = t.has("chat") && t.get("chat").getAsBoolean();
        d.addProperty("chatUrl", chat ? baseUrl + "mobile/chat/" + str(t, "id") : "");
        for (String k : new String[] {"users", "expertTypes", "otherDeparts"}) {
            d.add(k, t.has(k) ? t.get(k).deepCopy() : new JsonArray());
        }
        return json(0, d);
    }

    private JsonArray items() {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("taskTypes")) {
            JsonObject type = e.getAsJsonObject(), g = new JsonObject();
            g.addProperty("code", str(type, "code"));
            g.addProperty("name", str(type, "name"));
            g.add("items", type.get("items").deepCopy());
            out.add(g);
        }
        return out;
    }

    private JsonObject row(JsonObject t) {
        JsonObject r = new JsonObject();
        r.addProperty("id", t.get("id").getAsLong());
        for (String k : ROW_FIELDS) r.addProperty(k, str(t, k));
        r.addProperty("taskItem", itemName(t));
        return r;
    }

    private String itemName(JsonObject t) {
        String id = str(t, "item");
        for (JsonElement e : data.getAsJsonArray("taskTypes")) {
            for (JsonElement i : e.getAsJsonObject().getAsJsonArray("items")) {
                if (id.equals(str(i.getAsJsonObject(), "id"))) return str(i.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    private JsonObject findTask(String id) {
        if (id == null) return null;
        for (JsonElement te : data.getAsJsonArray("tasks")) {
            if (id.trim().equals(str(te.getAsJsonObject(), "id"))) return te.getAsJsonObject();
        }
        return null;
    }

    private static MockResponse json(int status, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.add("result", result);
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(o.toString());
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> m = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return m;
    }

    /** Compares dot-separated version numbers; missing parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? toInt(x[i].replaceAll("\\D", ""), 0) : 0;
            int q = i < y.length ? toInt(y[i].replaceAll("\\D", ""), 0) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    /** A small zip standing for the package, the same bytes on every run. */
    private static byte[] makeApk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            String[][] entries = {{"AndroidManifest.xml", "<manifest package=\"stub\" android:versionName=\"stub\"/>"},
                    {"classes.dex", "stub package for the update download"}};
            for (String[] e : entries) {
                ZipEntry z = new ZipEntry(e[0]);
                z.setTime(0);
                zip.putNextEntry(z);
                for (int i = 0; i < 64; i++) zip.write((e[1] + " " + i + "\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }
}
