/*
 * Reads the program map table sections that arrive on one PID for an extractor.
 */
package unnamed;

public record PmtSectionReader(StreamExtractor extractor, int pid) {
}
