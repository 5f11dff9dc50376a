// Stand-in for the maker's developer-name and version server, which can't be had here: a small
// server on the JDK's own HTTP server, on this machine's loopback, answering MainActivity's two
// form posts (the strings URL_dev_name and URL_app_ver) from its own data, in the JSON that the
// app reads. Start it with: java stubs/server/devserver/DevServer.java [port, 8787 by default]
package devserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class DevServer {
    /** The password that the app sends with each post. */
    public String password = "API_PASSWORD_PLACEHOLDER";
    public String developer = "Ringtone Studio";
    /** Each app's current version, by the name that the app sends as "app". */
    public final Map<String, String> versions = new HashMap<>(Map.of("ringtones", "1.0"));

    public HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/dev_name", exchange -> answer(exchange, false));
        server.createContext("/app_ver", exchange -> answer(exchange, true));
        server.start();
        return server;
    }

    private void answer(HttpExchange exchange, boolean version) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String field : body.split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2) {
                form.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8),
                        URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
            }
        }
        String app = form.get("app");
        String json;
        if (!password.equals(form.get("password"))) {
            json = "{\"success\":0,\"message\":\"Wrong password.\"}";
        } else if (!version) {
            json = "{\"success\":1,\"developer\":" + quote(developer) + "}";
        } else if (versions.containsKey(app)) {
            json = "{\"success\":1,\"version\":" + quote(versions.get(app)) + "}";
        } else {
            json = "{\"success\":0,\"message\":\"Unknown app.\"}";
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        new DevServer().start(port);
        System.out.println("Developer-name and version server on 127.0.0.1:" + port);
    }
}
