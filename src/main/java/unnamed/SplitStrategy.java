/*
 * Cuts text at each occurrence of a literal separator; observable is the provider's event source.
 */
package unnamed;

import java.util.regex.Pattern;

public final class SplitStrategy {
    public final Pattern separator;
    public final Object observable;

    public SplitStrategy(SourceProvider source, String separator) {
        this.separator = Pattern.compile(separator, Pattern.LITERAL);
        this.observable = source.events;
    }
}
