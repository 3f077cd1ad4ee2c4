/*
 * Serves HTTP requests on the loopback address from the records of a JSON data file. Each request
 * path is matched against fixed patterns. The named table is then filtered by the path's parts,
 * and the records come back with their underscore-prefixed keys removed, inside a status/results
 * envelope. Photo and elections paths are answered before any key check, and every other path
 * needs a non-blank X-API-Key header.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the public data services that The Govt reads and that these machines cannot reach:
 * ProPublica's Congress API (/congress/v1/...), ProPublica's Campaign Finance API
 * (/campaign-finance/v1/...), Google's civic-information elections list (/civicinfo/v2/elections)
 * and the member photos (/images/congress/450x550/{id}.jpg). It runs on the JDK's HTTP server on
 * this machine and computes every answer from the records of a data file, stubs/govt-data.json or
 * the file that the system property govt.stub.data names. Keys that begin with "_" in that file
 * say where a record belongs (congress, bill type, cycle, leaving, new) and are not sent.
 */
public class GovtDataServer {

    private static final Pattern VOTES = Pattern.compile("/congress/v1/(house|senate)/votes/recent\\.json");
    private static final Pattern MEMBERS = Pattern.compile("/congress/v1/(\\d+)/(house|senate)/members\\.json");
    private static final Pattern LEAVING = Pattern.compile("/congress/v1/(\\d+)/(house|senate)/members/leaving\\.json");
    private static final Pattern NEW = Pattern.compile("/congress/v1/members/new\\.json");
    private static final Pattern MEMBER = Pattern.compile("/congress/v1/members/(\\w+)\\.json");
    private static final Pattern STATEMENTS = Pattern.compile("/congress/v1/statements/latest\\.json");
    private static final Pattern BILLS = Pattern.compile("/congress/v1/(\\d+)/both/bills/(\\w+)\\.json");
    private static final Pattern CANDIDATES = Pattern.compile("/campaign-finance/v1/(\\d+)/candidates/leaders/pac-total\\.json");
    private static final Pattern ELECTIONS = Pattern.compile("/civicinfo/v2/elections");
    private static final Pattern PHOTO = Pattern.compile("/images/congress/450x550/(\\w+)\\.jpg");

    private final HttpServer server;
    private final JSONObject data;

    private GovtDataServer(HttpServer server, JSONObject data) {
        this.server = server;
        this.data = data;
    }

    /** Starts the stand-in on a free port of the loopback address. */
    public static GovtDataServer start() throws IOException, JSONException {
        String file = System.getProperty("govt.stub.data", "stubs/govt-data.json");
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        GovtDataServer stub = new GovtDataServer(http, data);
        http.createContext("/", stub::handle);
        http.start();
        return stub;
    }

    /** The base address to put in place of each service's scheme and host. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Matcher m;
            if ((m = PHOTO.matcher(path)).matches()) {
                String id = m.group(1);
                JSONObject member = find("members", r -> r.optString("id").equals(id));
                if (member == null) {
                    send(exchange, 404, error("Not found"));
                } else {
                    // The path names a 450 x 550 JPEG, but this stub sends a 90 x 110 PNG labelled
                    // image/png, in a single colour derived from the member id.
                    send(exchange, 200, "image/png", photo(member.optString("id").hashCode()));
                }
                return;
            }
            // Google's civic-information API requires an API key, but this stub answers the
            // elections list without one and ignores any query parameters.
            if (ELECTIONS.matcher(path).matches()) {
                send(exchange, 200, new JSONObject().put("kind", "civicinfo#electionsQueryResponse")
                        .put("elections", select("elections", r -> true)));
                return;
            }
            // This stub accepts any non-blank key, whereas ProPublica's API answers 403 to a key
            // it does not recognise.
            String key = exchange.getRequestHeaders().getFirst("X-API-Key");
            if (key == null || key.trim().isEmpty()) {
                send(exchange, 403, error("Forbidden"));
                return;
            }
            JSONObject reply = answer(path);
            send(exchange, reply == null ? 404 : 200, reply == null ? error("Not found") : reply);
        } catch (JSONException e) {
            send(exchange, 500, error(e.getMessage()));
        }
    }

    /** The reply of a keyed ProPublica path, or null for an unknown path or member. */
    private JSONObject answer(String path) throws JSONException {
        Matcher m;
        if ((m = VOTES.matcher(path)).matches()) {
            String chamber = m.group(1);
            return ok(new JSONObject().put("chamber", chamber)
                    .put("votes", select("votes", r -> r.optString("chamber").equalsIgnoreCase(chamber))));
        }
        if ((m = LEAVING.matcher(path)).matches()) {
            String congress = m.group(1), chamber = m.group(2);
            return list(congress, chamber, select("members", r -> congress.equals(r.optString("_leaving"))
                    && r.optString("chamber").equalsIgnoreCase(chamber)));
        }
        if ((m = MEMBERS.matcher(path)).matches()) {
            String congress = m.group(1), chamber = m.group(2);
            return list(congress, chamber, select("members", r -> has(r.optJSONArray("_congresses"), congress)
                    && r.optString("chamber").equalsIgnoreCase(chamber)));
        }
        if (NEW.matcher(path).matches()) {
            return list(null, null, select("members", r -> r.optBoolean("_new")));
        }
        if ((m = MEMBER.matcher(path)).matches()) {
            String id = m.group(1);
            JSONObject member = find("members", r -> r.optString("id").equals(id));
            return member == null ? null : ok(new JSONArray().put(member));
        }
        if (STATEMENTS.matcher(path).matches()) {
            return ok(select("statements", r -> true));
        }
        if ((m = BILLS.matcher(path)).matches()) {
            String congress = m.group(1), type = m.group(2);
            return ok(new JSONArray().put(new JSONObject().put("congress", congress).put("chamber", "both")
                    .put("bills", select("bills", r -> congress.equals(r.optString("_congress"))
                            && has(r.optJSONArray("_types"), type)))));
        }
        if ((m = CANDIDATES.matcher(path)).matches()) {
            String cycle = m.group(1);
            return ok(select("candidates", r -> cycle.equals(r.optString("_cycle"))));
        }
        return null;
    }

    private JSONObject list(String congress, String chamber, JSONArray members) throws JSONException {
        JSONObject result = new JSONObject().put("num_results", members.length()).put("members", members);
        if (congress != null) {
            result.put("congress", congress).put("chamber", chamber);
        }
        return ok(new JSONArray().put(result));
    }

    private static JSONObject ok(Object results) throws JSONException {
        return new JSONObject().put("status", "OK").put("results", results);
    }

    private static JSONObject error(String message) {
        try {
            return new JSONObject().put("status", "ERROR").put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean has(JSONArray values, String value) {
        for (int i = 0; values != null && i < values.length(); i++) {
            if (value.equals(values.optString(i))) {
                return true;
            }
        }
        return false;
    }

    private JSONObject find(String table, Predicate<JSONObject> wanted) throws JSONException {
        JSONArray found = select(table, wanted);
        return found.length() == 0 ? null : found.getJSONObject(0);
    }

    /** The records of a table that are wanted, without their "_" keys. */
    private JSONArray select(String table, Predicate<JSONObject> wanted) throws JSONException {
        JSONArray records = data.getJSONArray(table);
        JSONArray out = new JSONArray();
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i);
            if (!wanted.test(record)) {
                continue;
            }
            JSONObject copy = new JSONObject();
            for (Iterator<String> keys = record.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!key.startsWith("_")) {
                    copy.put(key, record.get(key));
                }
            }
            out.put(copy);
        }
        return out;
    }

    private static void send(HttpExchange exchange, int status, JSONObject body) throws IOException {
        send(exchange, status, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 90 x 110 PNG of one colour that follows from the seed: a placeholder photo. */
    private static byte[] photo(int seed) throws IOException {
        int width = 90, height = 110;
        byte[] pixel = {(byte) (64 + (seed & 0x7f)), (byte) (64 + ((seed >> 8) & 0x7f)), (byte) (64 + ((seed >> 16) & 0x7f))};
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < height; y++) {
                z.write(0);
                for (int x = 0; x < width; x++) {
                    z.write(pixel);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] body) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(body);
        png.write(ByteBuffer.allocate(4).putInt(body.length).array());
        png.write(name);
        png.write(body);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
