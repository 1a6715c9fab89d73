/*
 * A reader for one container format, as made by a ReaderFactory.
 */
package unnamed;

public abstract class ContainerReader {
}
