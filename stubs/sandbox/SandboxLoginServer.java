// Stand-in for the sandbox login server that PluginLoginActivity calls
// (http://sandbox.example/sdk/api/login), served on this machine's loopback. A first login with a
// user name registers it with its password; later logins must give that password. The account
// comes in a form body (POST), never from the URL. It answers
// {"status","desc","data":{"game_id"}}, status 0 on success. Point the JVM's http.proxyHost and
// http.proxyPort at it so the plug-in's URL reaches it.
package sandbox;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SandboxLoginServer {
    private final HttpServer server;
    private final String gameId;
    private final Map<String, String> accounts = new ConcurrentHashMap<>();

    public SandboxLoginServer(String gameId) throws IOException {
        this.gameId = gameId;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        String desc;
        if (!"/sdk/api/login".equals(exchange.getRequestURI().getPath())) {
            status = 404;
            desc = "no such api";
        } else {
            Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String user = form.getOrDefault("username", "");
            String password = form.getOrDefault("password", "");
            if (user.isEmpty() || password.isEmpty()) {
                status = 1;
                desc = "username or password missing";
            } else if (!password.equals(accounts.computeIfAbsent(user, u -> password))) {
                status = 2;
                desc = "wrong password";
            } else {
                status = 0;
                desc = "login success";
            }
        }
        String body = new JSONObject(Map.of("status", status, "desc", desc,
                "data", new JSONObject(Map.of("game_id", status == 0 ? gameId : "")))).toString();
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> map = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
