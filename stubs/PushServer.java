// Stand-in for the app's push server (R.string.baseUrl), which can't be had here: a small working
// replacement. Start it on this machine with: java stubs/PushServer.java [port] (18642 when none).
// POST /savegcmid keeps each device's registration, a later gcmId for the same deviceId replacing the
// earlier; POST /pushAnalytics records the acknowledged messageId for its receiverAppId.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PushServer {
    // deviceId -> {gcmId, appId}
    private static final Map<String, String[]> registrations = new ConcurrentHashMap<>();
    // receiverAppId -> acknowledged messageIds
    private static final Map<String, List<String>> acknowledgements = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18642;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/savegcmid", exchange -> {
            String body = body(exchange);
            String deviceId = field(body, "deviceId");
            registrations.put(String.valueOf(deviceId), new String[] {field(body, "gcmId"), field(body, "appId")});
            System.out.println("registered device " + deviceId + ": gcmId " + field(body, "gcmId")
                    + ", appId " + field(body, "appId") + " (" + registrations.size() + " devices)");
            answer(exchange, "{\"status\":\"registered\"}");
        });
        server.createContext("/pushAnalytics", exchange -> {
            String body = body(exchange);
            String appId = String.valueOf(field(body, "receiverAppId"));
            List<String> messages = acknowledgements.computeIfAbsent(appId, key -> new ArrayList<>());
            messages.add(field(body, "messageId"));
            System.out.println("acknowledged by " + appId + ": " + messages);
            answer(exchange, "{\"status\":\"acknowledged\"}");
        });
        server.start();
        System.out.println("push server on http://localhost:" + port + "/");
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The string value of a top-level field of a flat JSON object, or null. */
    private static String field(String json, String name) {
        Matcher matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
