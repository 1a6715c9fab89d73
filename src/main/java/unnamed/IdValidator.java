/*
 * Tells a valid chat, message or call id: 1 to 64 letters, digits, '-' or '_'.
 */
package unnamed;

import java.util.regex.Pattern;

public final class IdValidator {
    private final Pattern pattern = Pattern.compile("^[A-Za-z0-9_-]{1,64}$");

    public boolean isValid(String id) {
        return id != null && pattern.matcher(id).matches();
    }
}
