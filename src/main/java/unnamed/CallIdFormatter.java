/*
 * Text helpers: format quotes a value from outside (escaping control characters) for a log line;
 * isBlank tells null or whitespace-only text.
 */
package unnamed;

import org.json.JSONObject;

public final class CallIdFormatter {
    public static String format(String value) {
        return JSONObject.quote(value);
    }

    public static boolean isBlank(String text) {
        return text == null || text.isBlank();
    }
}
