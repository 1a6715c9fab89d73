/*
 * Makes the readers that a container stream may be read with.
 */
package unnamed;

public interface ReaderFactory {
    ContainerReader[] createReaders();
}
