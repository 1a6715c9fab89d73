/*
 * A cue with the times it shows from and until.
 */
package unnamed;

public final class TimedCue {
    public final TextCue cue;
    public final long startUs;
    public final long endUs;

    public TimedCue(TextCue cue, long startUs, long endUs) {
        this.cue = cue;
        this.startUs = startUs;
        this.endUs = endUs;
    }
}
