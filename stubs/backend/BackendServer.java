package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend, on the JDK alone: answers the app's sender checks from the
 * senders in stubs/backend/senders.csv. Run from the project's root:
 * java stubs/backend/BackendServer.java [port], port 8089 by default (the app's base_url).
 */
public class BackendServer {
    private static final Pattern MOBILE = Pattern.compile("\"mobile\"\\s*:\\s*\"([^\"]*)\"");
    /** A sender's columns in senders.csv, by name. */
    private final Map<String, Map<String, String>> senders = new HashMap<>();

    BackendServer(List<String> csv) {
        String[] columns = csv.get(0).split(",");
        for (String line : csv.subList(1, csv.size())) {
            String[] values = line.split(",");
            Map<String, String> sender = new HashMap<>();
            for (int i = 0; i < columns.length; i++)
                sender.put(columns[i], values[i]);
            senders.put(sender.get("mobile"), sender);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        BackendServer backend = new BackendServer(Files.readAllLines(Paths.get("stubs/backend/senders.csv")));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", backend::handle);
        server.start();
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + port + "/api/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        Matcher mobile = MOBILE.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String reply = mobile.find() ? reply(path, mobile.group(1)) : null;
        byte[] body = (reply == null ? "{\"message\":\"unknown path or no mobile\"}" : reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(reply == null ? 400 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The reply to a path for a mobile, or null for an unknown path. */
    String reply(String path, String mobile) {
        Map<String, String> sender = senders.get(mobile);
        if (!List.of("checkMobile", "p2iSenderCheck", "paytmSenderCheck", "userDetail").contains(path))
            return null;
        if (sender == null)
            return "{\"flag\":false,\"message\":\"Sender " + mobile + " is not registered\",\"data\":{}}";
        if (sender.get("blocked").equals("true"))
            return "{\"flag\":false,\"message\":\"Sender " + mobile + " is blocked\",\"data\":{\"error\":\"blocked\"}}";
        String details = "\"_id\":\"" + sender.get("id") + "\",\"mobile\":\"" + mobile + "\",\"name\":\""
                + sender.get("name") + "\",\"custType\":\"" + sender.get("custType") + "\"";
        switch (path) {
            case "checkMobile":
                return "{\"flag\":true,\"message\":\"Sender found\",\"data\":{\"data\":{" + details + "}}}";
            case "userDetail":
                return "{\"flag\":true,\"message\":\"Sender found\",\"data\":{" + details + "}}";
            default:
                boolean verified = sender.get(path.equals("paytmSenderCheck") ? "paytmVerified" : "p2iVerified").equals("true");
                return "{\"flag\":true,\"message\":\"Sender found\",\"data\":{"
                        + (verified ? "" : "\"RESPONSE_CODE\":1,")
                        + "\"DATA\":{\"SENDER_MOBILE\":\"" + mobile + "\",\"SENDER_NAME\":\"" + sender.get("name")
                        + "\",\"SENDER_CUSTTYPE\":\"" + sender.get("custType") + "\"}}}";
        }
    }
}
