/*
 * Stand-in for the Talmelia server: an HTTP server on a loopback port that serves
 * /api/native/notice, /api/native/action and /api/native/device/token. It keeps what it is told
 * (device keys, tokens, messages, actions) and answers from that. Requests carry
 * "Authorization: Bearer <device key>"; an unknown key gets 401.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class TalmeliaServer {
    private final HttpServer server;
    private final Set<String> deviceKeys = new HashSet<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, JSONObject> messages = new HashMap<>();
    private final Set<String> gone = new HashSet<>();
    private final List<JSONObject> actions = new ArrayList<>();
    private final ArrayDeque<Integer> failures = new ArrayDeque<>();

    private TalmeliaServer(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on a free loopback port. */
    public static TalmeliaServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        TalmeliaServer stand = new TalmeliaServer(http);
        http.createContext("/api/native/", stand::handle);
        http.start();
        return stand;
    }

    /** The base address, e.g. for System.setProperty("talmelia.server", url()). */
    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Lets a device key in. */
    public synchronized void addDevice(String deviceKey) {
        deviceKeys.add(deviceKey);
    }

    /** Keeps a message's notice (title, body, lang, actions) to serve for chatId/messageId. */
    public synchronized void putMessage(String chatId, String messageId, JSONObject notice) {
        messages.put(chatId + "/" + messageId, notice);
        gone.remove(chatId + "/" + messageId);
    }

    /** Drops a message: from now on its notice is answered 404 {"error":"gone"}. */
    public synchronized void removeMessage(String chatId, String messageId) {
        if (messages.remove(chatId + "/" + messageId) != null) {
            gone.add(chatId + "/" + messageId);
        }
    }

    /** Answers the next requests with these statuses instead of serving them. */
    public synchronized void failNext(int... statuses) {
        for (int status : statuses) {
            failures.add(status);
        }
    }

    /** The push token last uploaded with this device key, or null. */
    public synchronized String token(String deviceKey) {
        return tokens.get(deviceKey);
    }

    /** The actions posted so far, each with the "deviceKey" it came with. */
    public synchronized List<JSONObject> actions() {
        return new ArrayList<>(actions);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        JSONObject answer = new JSONObject();
        try {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String key = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            synchronized (this) {
                status = serve(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), key, request, answer);
            }
        } catch (JSONException e) {
            status = 400;
        }
        byte[] bytes = (status < 400 || answer.has("error") ? answer.toString()
                : "{\"error\":\"" + (status == 401 ? "unauthorized" : "refused") + "\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private int serve(String method, String path, String key, JSONObject request, JSONObject answer) throws JSONException {
        if (!failures.isEmpty()) {
            return failures.poll();
        }
        if (key == null || !deviceKeys.contains(key)) {
            return 401;
        }
        switch (method + " " + path) {
            case "PUT /api/native/device/token": {
                String token = request.optString("fcmToken");
                if (token.isEmpty()) {
                    return 400;
                }
                tokens.put(key, token);
                answer.put("ok", true);
                return 200;
            }
            case "POST /api/native/action": {
                if (request.optString("action").isEmpty()) {
                    return 400;
                }
                actions.add(new JSONObject(request.toString()).put("deviceKey", key));
                answer.put("ok", true);
                return 200;
            }
            case "POST /api/native/notice": {
                if (!"message".equals(request.optString("kind"))) {
                    return 400;
                }
                String id = request.optString("chatId") + "/" + request.optString("messageId");
                JSONObject notice = messages.get(id);
                if (notice == null) {
                    answer.put("error", gone.contains(id) ? "gone" : "not found");
                    return 404;
                }
                answer.put("type", "message");
                for (Iterator<String> names = notice.keys(); names.hasNext(); ) {
                    String name = names.next();
                    answer.put(name, notice.get(name));
                }
                return 200;
            }
            default:
                answer.put("error", "not found");
                return 404;
        }
    }
}
