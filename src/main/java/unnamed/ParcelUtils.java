/*
 * Holds the marker that opens each parcelable a service call writes, so the reader can check it
 * stands at the start of one.
 */
package unnamed;

public final class ParcelUtils {
    public static int marker = 0x4d52;

    private ParcelUtils() {
    }
}
