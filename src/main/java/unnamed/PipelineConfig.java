/*
 * The settings a call pipeline is built with.
 */
package unnamed;

public class PipelineConfig {
}
