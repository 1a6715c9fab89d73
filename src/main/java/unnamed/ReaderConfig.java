/*
 * Settings for a ConfiguredReader.
 */
package unnamed;

public final class ReaderConfig {
    public static final ReaderConfig defaults = new ReaderConfig();
}
