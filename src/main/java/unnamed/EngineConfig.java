/*
 * Settings an Engine is built with.
 */
package unnamed;

public class EngineConfig {
}
