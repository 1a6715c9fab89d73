/*
 * Registers a section reader under its PID in the extractor's table of payload readers.
 */
package unnamed;

public record SectionHandler(PmtSectionReader reader) {
}
