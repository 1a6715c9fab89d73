/*
 * The reader a ReaderFactory makes when no settings are asked for.
 */
package unnamed;

public final class DefaultReader extends ContainerReader {
}
