/*
 * Keeps section timestamps in step; onDataPrepared does nothing with it.
 */
package unnamed;

public final class TimestampSync {
}
