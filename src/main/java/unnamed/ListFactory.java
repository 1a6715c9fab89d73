/*
 * Passed to MediaCodecAdapter's listener-adapter constructor, which only checks that one is given.
 */
package unnamed;

public final class ListFactory {
}
