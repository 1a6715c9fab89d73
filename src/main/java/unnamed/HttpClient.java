/*
 * Kind 21 talks JSON to the Talmelia server, whose address is the system property
 * "talmelia.server" (default http://localhost:8080), sending the device key as a bearer token.
 * Kind 22 is the event transport's client, handed to an EventRuntime and not used for requests.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class HttpClient {
    public final int kind;

    public HttpClient(int kind) {
        this.kind = kind;
    }

    /** Sends body (JSON) to path with the given method; any status is answered, I/O faults throw. */
    public HttpResponse request(String method, String path, String deviceKey, String body) throws IOException {
        String base = System.getProperty("talmelia.server", "http://localhost:8080");
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(method);
            connection.setRequestProperty("Authorization", "Bearer " + deviceKey);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            if (in != null) {
                try (in) {
                    in.transferTo(text);
                }
            }
            return new HttpResponse(code, text.toString(StandardCharsets.UTF_8));
        } finally {
            connection.disconnect();
        }
    }
}
