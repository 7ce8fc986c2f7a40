/*
 * Serves requests on the loopback address at the port of the gp_server manifest URI, wrapping each
 * reply in function_res. /check_update offers latestVersion when the sent version differs, /login
 * gives each uid a lasting id (GP1, GP2, and so on) with a fresh token, and /player_info stores
 * the request by role_id. Bad JSON gives result 400.
 */
package gpserver;

import com.sun.net.httpserver.HttpServer;
import com.veltevio.sdk.util.ManifestUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the GP server (not to be had here): an HTTP server on this machine at gp_server's port. It offers
 * its latest version to other versions, gives each Baidu uid one GP user id, and keeps the roles.
 */
public class GPServer {
    public final Map<String, JSONObject> roles = new ConcurrentHashMap<>();
    private final Map<String, String> userIds = new ConcurrentHashMap<>();
    private final String latestVersion;
    private final HttpServer server;

    public GPServer(String latestVersion) throws IOException {
        this.latestVersion = latestVersion;
        int port = URI.create(ManifestUtils.getManifestMetaData().getString("gp_server")).getPort();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String reply;
            try {
                JSONObject request = new JSONObject(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
                String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
                reply = answer(exchange.getRequestURI().getPath(), request, host).toString();
            } catch (JSONException e) {
                reply = "{\"result\":400}";
            }
            byte[] body = ("{\"function_res\":" + reply + "}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    private JSONObject answer(String function, JSONObject request, String host) throws JSONException {
        JSONObject reply = new JSONObject().put("result", 200);
        switch (function) {
            case "/check_update":
                if (!latestVersion.equals(request.getString("version"))) {
                    reply.put("update_res", new JSONObject().put("control", 1).put("new_version", latestVersion)
                            .put("update_url", host + "/download/" + latestVersion)
                            .put("description", "New version " + latestVersion));
                }
                return reply;
            case "/login":
                String userId = userIds.computeIfAbsent(request.getString("uid"), uid -> "GP" + (userIds.size() + 1));
                return reply.put("user_id", userId).put("token", UUID.randomUUID().toString())
                        .put("notify_url", host + "/pay_notify");
            case "/player_info":
                roles.put(request.getString("role_id"), request);
                return reply;
            default:
                return reply.put("result", 404);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
