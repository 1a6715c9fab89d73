/*
 * Reads ids out of push data, keeping only those the validator accepts.
 */
package unnamed;

import java.util.HashMap;

public final class IdRules {
    public static final IdValidator validator = new IdValidator();

    /** The value under key when it is a valid id, else null. */
    public static String readId(String key, HashMap push) {
        Object value = push.get(key);
        return value instanceof String && validator.isValid((String) value) ? (String) value : null;
    }
}
