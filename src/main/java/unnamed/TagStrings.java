/*
 * Log tags.
 */
package unnamed;

public final class TagStrings {
    public static final String TAG = "Events";
}
