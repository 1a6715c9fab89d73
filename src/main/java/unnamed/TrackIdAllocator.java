/*
 * Hands out track ids; onDataPrepared does nothing with it.
 */
package unnamed;

public final class TrackIdAllocator {
}
