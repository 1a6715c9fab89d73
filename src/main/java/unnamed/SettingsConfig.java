/*
 * A settings message waiting in the channel's queue for its reply, by config generation.
 */
package unnamed;

public final class SettingsConfig {
    public final int generation;

    public SettingsConfig(int generation) {
        this.generation = generation;
    }
}
