/*
 * Describes a codec by its name, which a CodecScorer ranks.
 */
package unnamed;

public final class CodecInfo {
    public final String name;

    public CodecInfo(String name) {
        this.name = name;
    }
}
