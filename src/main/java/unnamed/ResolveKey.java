/*
 * The key MediaCodecAdapter.resolve would look up; no code builds one.
 */
package unnamed;

public final class ResolveKey {
}
