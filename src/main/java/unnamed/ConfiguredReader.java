/*
 * A reader built from settings and flags.
 */
package unnamed;

public final class ConfiguredReader extends ContainerReader {
    public final ReaderConfig config;
    public final int flags;

    public ConfiguredReader(ReaderConfig config, int flags) {
        this.config = config;
        this.flags = flags;
    }
}
