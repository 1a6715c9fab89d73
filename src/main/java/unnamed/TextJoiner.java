/*
 * Joins strings into a builder that callers go on appending to.
 */
package unnamed;

public final class TextJoiner {
    public static StringBuilder join(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }
}
