/* Stand-in for the app's API server (api.example), which can't be had here: a small working server on the
 * JDK's own HTTP server, bound to this machine. It serves every endpoint the app calls, in the shapes the
 * app parses, from the data in seed.json beside it; what the app sends (a vendor's signup, a user's signup,
 * a rating) is stored and shows up in later answers. */
package api.example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ApiServer {
    private static final String[] VENDOR_FIELDS = {"icnumber", "name", "companyname", "latitude", "longitude",
            "address", "companyregistrationnumber", "category", "sub_category", "phone", "service_descriptions"};

    private final HttpServer server;
    private final Map<String, byte[]> images = new HashMap<>();
    private JSONObject data;
    private final JSONArray users = new JSONArray();
    private final JSONArray ratings = new JSONArray();

    /** Starts the server on the given port of this machine (0: any free port). */
    public ApiServer(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::handle);
        server.createContext("/images/", this::image);
        server.start();
    }

    /** The address the app's API endpoints start with. */
    public String getApiUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    /** Goes back to the seed data, forgetting what was sent. */
    public synchronized void reset() throws IOException {
        byte[] blank;
        try (InputStream seed = ApiServer.class.getResourceAsStream("/seed.json");
             InputStream png = ApiServer.class.getResourceAsStream("/blank.png")) {
            data = new JSONObject(new String(seed.readAllBytes(), StandardCharsets.UTF_8));
            blank = png.readAllBytes();
        } catch (JSONException e) {
            throw new IOException(e);
        }
        images.clear();
        while (users.length() > 0) users.remove(0);
        while (ratings.length() > 0) ratings.remove(0);
        for (String list : new String[]{"categories", "subcategories", "vendors", "banners"}) {
            JSONArray items = data.optJSONArray(list);
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                for (String key : new String[]{"image", "filename", "banner"}) {
                    if (item.has(key)) images.put(item.optString(key), blank); // placeholder art
                }
            }
        }
    }

    /** The users who signed up through signup1, and the ratings sent, in the order they came. */
    public synchronized JSONArray users() {
        return users;
    }

    public synchronized JSONArray ratings() {
        return ratings;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring("/api/".length()).split("/");
        String arg = path.length > 1 ? path[1] : null;
        byte[] body = exchange.getRequestBody().readAllBytes();
        JSONObject answer = new JSONObject();
        int status = 200;
        try {
            String imageUrl = getApiUrl().replace("/api", "/images/");
            answer.put("url", imageUrl);
            switch (path[0]) {
                case "categoryshow":
                    answer.put("data", data.getJSONArray("categories"));
                    break;
                case "subcategoryshow":
                    answer.put("data", data.getJSONArray("subcategories"));
                    break;
                case "subcategory":
                    answer.put("data", select("subcategories", "parent_cat", arg));
                    break;
                case "category":
                    answer.put("data", select("vendors", "sub_category", arg));
                    break;
                case "bannerList":
                    if (arg == null) {
                        answer.put("data", data.getJSONArray("banners"));
                    } else {
                        JSONArray found = select("vendors", "id", arg);
                        if (found.length() == 0) {
                            status = 404;
                            answer.put("result", "failed").put("message", "No vendor " + arg);
                        } else {
                            JSONObject vendor = new JSONObject(found.getJSONObject(0).toString());
                            vendor.put("rating", averageRating(arg));
                            answer.put("result", "success").put("images_vendor", imageUrl).put("vendor_details", vendor);
                        }
                    }
                    break;
                case "signup":
                    signup(exchange.getRequestHeaders().getFirst("Content-Type"), body, answer);
                    break;
                case "signup1":
                    Map<String, String> user = form(body);
                    users.put(new JSONObject(user));
                    answer.put("result", "success").put("message", "Welcome, " + user.get("name"));
                    break;
                case "rating":
                    Map<String, String> rating = form(body);
                    String rated = select("vendors", "id", rating.get("vendor_id")).getJSONObject(0).getString("companyname");
                    ratings.put(new JSONObject(rating));
                    answer.put("result", "success").put("message", "Thank you for rating " + rated);
                    break;
                default:
                    status = 404;
                    answer.put("result", "failed").put("message", "Not found");
            }
        } catch (JSONException | RuntimeException e) {
            status = 400;
            answer = new JSONObject(Map.of("result", "failed", "message", String.valueOf(e.getMessage())));
        }
        send(exchange, status, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void signup(String contentType, byte[] body, JSONObject answer) throws JSONException {
        Map<String, byte[]> parts = multipart(body, contentType.substring(contentType.indexOf("boundary=") + 9));
        JSONObject vendor = new JSONObject();
        JSONObject messages = new JSONObject();
        for (String field : VENDOR_FIELDS) {
            byte[] value = parts.get(field);
            if (value == null || value.length == 0) {
                messages.put(field, new JSONArray().put("The " + field + " field is required."));
            } else {
                vendor.put(field, new String(value, StandardCharsets.UTF_8));
            }
        }
        if (parts.get("filename") == null || parts.get("filename").length == 0) {
            messages.put("filename", new JSONArray().put("The filename field is required."));
        }
        if (messages.length() > 0) {
            answer.put("result", "failed").put("message", messages);
            return;
        }
        String id = String.valueOf(200 + data.getJSONArray("vendors").length());
        vendor.put("id", id).put("filename", "v" + id + ".jpg");
        images.put("v" + id + ".jpg", parts.get("filename"));
        data.getJSONArray("vendors").put(vendor);
        answer.put("result", "success").put("message", vendor.getString("companyname") + " is registered.");
    }

    private JSONArray select(String list, String key, String value) throws JSONException {
        JSONArray all = data.getJSONArray(list), found = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString(key).equals(value)) found.put(all.getJSONObject(i));
        }
        return found;
    }

    private double averageRating(String vendorId) {
        double sum = 0;
        int count = 0;
        for (int i = 0; i < ratings.length(); i++) {
            JSONObject rating = ratings.optJSONObject(i);
            if (vendorId.equals(rating.optString("vendor_id"))) {
                sum += rating.optDouble("rating");
                count++;
            }
        }
        return count == 0 ? 0 : sum / count;
    }

    private static Map<String, String> form(byte[] body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    /** The parts of a multipart/form-data body by name, each part's content as sent. */
    public static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (String part : text.split(delimiter)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameStart = part.indexOf("name=\"");
            if (headerEnd < 0 || nameStart < 0 || nameStart > headerEnd) continue;
            String name = part.substring(nameStart + 6, part.indexOf('"', nameStart + 6));
            String content = part.substring(headerEnd + 4, part.length() - 2);
            parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private void image(HttpExchange exchange) throws IOException {
        byte[] image;
        synchronized (this) {
            image = images.get(exchange.getRequestURI().getPath().substring("/images/".length()));
        }
        if (image == null) send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        else send(exchange, 200, "image/png", image);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
