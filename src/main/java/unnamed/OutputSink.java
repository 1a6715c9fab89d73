/*
 * Where prepared section data is written; onDataPrepared does nothing with it.
 */
package unnamed;

public final class OutputSink {
}
