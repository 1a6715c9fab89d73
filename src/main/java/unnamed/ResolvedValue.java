/*
 * The value MediaCodecAdapter.resolve would give; no code builds one.
 */
package unnamed;

public final class ResolvedValue {
}
