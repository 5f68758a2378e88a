/*
 * Stand-in for the app's HTTP server, which can't be had here: the JDK's own HTTP server on
 * 127.0.0.1, answering the paths that the app calls from the records in data.txt beside it.
 * Images are small PNGs of one colour each, named by that colour.
 * Start: java stubs/server/NestoServer.java [port, default 8080] [data file, default stubs/server/data.txt]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public class NestoServer {

    static final String PLACEHOLDER = "/mobileapp/test/admin/promo_placeholder/placeholder_promotions.png";
    static final String IMAGES = "/mobileapp/images/";

    final Map<String, List<String[]>> records = new HashMap<>();

    NestoServer(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                String[] fields = line.split("\\|", -1);
                records.computeIfAbsent(fields[0], k -> new ArrayList<>()).add(fields);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = start(port, args.length > 1 ? args[1] : "stubs/server/data.txt");
        System.out.println("Server stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Port 0 takes a free port: getAddress().getPort() tells which. */
    public static HttpServer start(int port, String dataFile) throws IOException {
        NestoServer data = new NestoServer(dataFile);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", data::handle);
        server.start();
        return server;
    }

    String[] find(String type, int field, String value) {
        for (String[] record : records.getOrDefault(type, List.of())) {
            if (record[field].equals(value)) {
                return record;
            }
        }
        return null;
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + IMAGES;
        String body;
        if (path.equals(PLACEHOLDER)) {
            send(exchange, "image/png", png("9e9e9e"));
            return;
        } else if (path.startsWith(IMAGES) && path.endsWith(".png")) {
            send(exchange, "image/png", png(path.substring(IMAGES.length(), path.length() - 4)));
            return;
        } else if (path.equals("/mobileapp/bahrain/api/login.php")) {
            String[] card = find("card", 1, q.getOrDefault("card_number", ""));
            body = card != null && card[2].substring(card[2].length() - 4).equals(q.get("password"))
                    ? "{\"status\":1,\"points\":" + card[4] + ",\"name\":" + str(card[3]) + "}" : "{\"status\":0}";
        } else if (path.equals("/mobileapp/forgot_pwd.php")) {
            body = "{\"status\":" + (find("card", 1, q.getOrDefault("card_number", "")) != null ? 1 : 0) + "}";
        } else if (path.equals("/mobileapp/otp_verify.php")) {
            String[] otp = find("otp", 1, q.getOrDefault("mobile", ""));
            body = "{\"status\":\"" + (otp != null && otp[2].equals(q.get("otp")) ? "TRUE" : "FALSE") + "\"}";
        } else if (path.equals("/mobileapp/bahrain/api/profile.php")) {
            String[] c = find("card", 1, q.getOrDefault("card_number", ""));
            body = c == null ? "{\"status\":0}" : "{\"name\":" + str(c[3]) + ",\"email\":" + str(c[5]) + ",\"mobile\":"
                    + str(c[2]) + ",\"nationality\":" + str(c[6]) + ",\"emirate\":" + str(c[7]) + ",\"age\":" + str(c[8]) + "}";
        } else if (path.equals("/mobileapp/bahrain/api/gps/api.php")) {
            body = api(q, base);
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    String api(Map<String, String> q, String base) {
        String request = q.getOrDefault("rquest", "");
        List<String> items = new ArrayList<>();
        switch (request) {
            case "get_store":
                for (String[] s : records.getOrDefault("store", List.of())) {
                    items.add("{\"id\":" + str(s[1]) + ",\"name\":" + str(s[2]) + "}");
                }
                return "{\"stores\":" + items + "}";
            case "get_deals":
                for (String[] d : records.getOrDefault("deal", List.of())) {
                    items.add("{\"id\":" + str(d[1]) + ",\"logo\":" + str(base + d[2] + ".png") + ",\"name\":"
                            + str(d[3]) + ",\"description\":" + str(d[4]) + "}");
                }
                return "{\"deals\":" + items + "}";
            case "deal_info":
                String[] d = find("deal", 1, q.getOrDefault("deal_id", ""));
                return d == null ? "{\"status\":0}" : "{\"company_name\":" + str(d[3]) + ",\"offers\":" + str(d[5])
                        + ",\"condition\":" + str(d[6]) + ",\"city\":" + str(d[7]) + ",\"location\":" + str(d[8])
                        + ",\"email_id\":" + str(d[9]) + ",\"mobile_no\":" + str(d[10]) + ",\"category\":" + str(d[11])
                        + ",\"image_path\":" + str(base + d[12] + ".png") + "}";
            case "get_promotions":
                return promotions(nearest(q.get("latitude"), q.get("longitude")), base);
            case "get_promotions_by_store_id":
                return promotions(find("store", 1, q.getOrDefault("store_id", "")), base);
            default:
                return "{\"status\":0}";
        }
    }

    String[] nearest(String latitude, String longitude) {
        String[] best = null;
        double bestDistance = Double.MAX_VALUE;
        try {
            double lat = Double.parseDouble(latitude), lon = Double.parseDouble(longitude);
            for (String[] s : records.getOrDefault("store", List.of())) {
                double dLat = Double.parseDouble(s[3]) - lat, dLon = Double.parseDouble(s[4]) - lon;
                if (dLat * dLat + dLon * dLon < bestDistance) {
                    bestDistance = dLat * dLat + dLon * dLon;
                    best = s;
                }
            }
        } catch (NullPointerException | NumberFormatException e) {
            return null;
        }
        return best;
    }

    /** An unknown store gets an empty list of images and no name. */
    String promotions(String[] store, String base) {
        List<String> images = new ArrayList<>();
        for (String colour : store == null ? new String[0] : store[5].split(",")) {
            if (!colour.isEmpty()) {
                images.add(str(base + colour + ".png"));
            }
        }
        return "{" + (store == null ? "" : "\"store_name\":" + str(store[2]) + ",") + "\"image_path\":" + images + "}";
    }

    static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static byte[] png(String colour) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Integer.parseInt(colour, 16)));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
