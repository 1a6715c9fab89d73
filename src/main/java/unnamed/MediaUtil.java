/*
 * Media helpers: a search over sorted times.
 */
package unnamed;

public final class MediaUtil {
    /**
     * The index of the first element of the sorted array greater than value (or equal to it, when
     * inclusive); the array's length when there is none.
     */
    public static int searchCeil(long[] array, long value, boolean inclusive) {
        int low = 0;
        int high = array.length;
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (array[mid] < value || (!inclusive && array[mid] == value)) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        return low;
    }
}
